/*
 * Handles the choice made in RegisterFragment's avatar-source dialog. Item 0 starts the camera,
 * writing to a fixed file in the image cache. Item 1 opens a picker for any image type. The host
 * fragment receives the result in onActivityResult under request code 2 or 1, and the dialog is
 * dismissed after any choice.
 */
package com.ixsalor.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.ixsalor.XiQu;

import java.io.File;

class AvatarPickListener
    implements android.content.DialogInterface.OnClickListener
{

    final RegisterFragment fragment;

    AvatarPickListener(RegisterFragment registerfragment)
    {
        super();
        fragment = registerfragment;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        switch(which)
        {
        case 0:
            // Take a photo with the camera
            try
            {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The path is kept on the fragment because onActivityResult's camera branch
                // ignores the returned intent and rebuilds the Uri from photoPath before cropping.
                fragment.photoPath = XiQu.imageCacheDir + "/tmp.png";
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fragment.photoPath)));
                fragment.startActivityForResult(intent, 2);
            }
            catch(Exception exception)
            {
                Log.e("Exception", exception.getMessage().toString());
            }
            break;

        case 1:
            // Pick an image from the gallery
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            fragment.startActivityForResult(intent, 1);
            break;

        default:
            break;
        }
        dialog.dismiss();
    }
}
