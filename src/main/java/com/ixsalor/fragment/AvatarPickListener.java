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

    AvatarPickListener(RegisterFragment registerfragment1)
    {
        super();
        fragment = registerfragment1;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        switch(i)
        {
        case 0:
            // Take a photo with the camera
            try
            {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                fragment.photoPath = (new StringBuilder(String.valueOf(XiQu.imageCacheDir))).append("/tmp.png").toString();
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
            Intent intent1 = new Intent();
            intent1.setType("image/*");
            intent1.setAction(Intent.ACTION_GET_CONTENT);
            fragment.startActivityForResult(intent1, 1);
            break;

        default:
            break;
        }
        dialoginterface.dismiss();
    }
}
