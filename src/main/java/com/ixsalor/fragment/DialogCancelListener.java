/*
 * Dismisses the avatar-source dialog when it is cancelled; the stored RegisterFragment is kept but
 * never used.
 */
package com.ixsalor.fragment;

import android.content.DialogInterface;

class DialogCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    final RegisterFragment fragment;

    DialogCancelListener(RegisterFragment registerfragment)
    {
        super();
        fragment = registerfragment;
    }

    public void onCancel(DialogInterface dialog)
    {
        dialog.dismiss();
    }
}
