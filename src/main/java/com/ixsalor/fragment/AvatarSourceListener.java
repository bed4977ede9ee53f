/*
 * Handles the pick in the avatar source dialog. Item 0 starts the camera, which writes to a fixed
 * cache file, and item 1 opens a picker for any image. The fragment's onActivityResult receives
 * them as request codes 2 and 1, and the dialog is dismissed afterwards.
 */
package com.ixsalor.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.ixsalor.XiQu;

import java.io.File;

class AvatarSourceListener implements DialogInterface.OnClickListener {
	final UserProfileFragment fragment;

	AvatarSourceListener(UserProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//调用系统action
		Intent intent;
		switch (which) {
		case 0:
			// camera
			try {				
				intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// Kept on the fragment so onActivityResult can rebuild the same file Uri for
				// cropping once the camera returns; each capture overwrites tmp.png.
				fragment.photoPath = XiQu.imageCacheDir + "/tmp.png";
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(fragment.photoPath)));			
				fragment.startActivityForResult(intent, 2);
			} catch (Exception e) {
				Log.e("Exception", e.getMessage().toString());
			}
			break;
		case 1:
			// image
			intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			fragment.startActivityForResult(intent, 1);
			break;
		}
		dialog.dismiss();
	}

}
