package com.ixsalor.fragment;

import android.view.View;

import com.ixsalor.R;

class ChangduanClickListener2 implements View.OnClickListener
{
    final ChangduanFragment2 fragment;

    ChangduanClickListener2(ChangduanFragment2 f)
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
