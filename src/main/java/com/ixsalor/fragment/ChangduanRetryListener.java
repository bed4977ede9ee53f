/*
 * Click handler shared by the loading area and the retry image; a tap on either calls loadData
 * again with the current page and flags, and other views are ignored.
 */
package com.ixsalor.fragment;

import android.view.View;

import com.ixsalor.R;

class ChangduanRetryListener implements View.OnClickListener
{
    final ChangduanItemFragment fragment;

    ChangduanRetryListener(ChangduanItemFragment f)
    {
        this.fragment = f;
    }

    @Override
    public void onClick(View viewClicked) {
        switch(viewClicked.getId()) {
            case R.id.loadingView:
            case R.id.retryImage:
                this.fragment.loadData();
                break;
        }
    }
}
