/*
 * Click handler for the comment screen's send and back buttons. Send submits the comment only when
 * CommonUtil reports a network; otherwise it shows a long toast. Back hides the soft keyboard,
 * pops the fragment through MainActivity and turns the sliding menu's swipe back on.
 */
package com.ixsalor.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.activity.MainActivity;
import com.ixsalor.database.CommonUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class CommentClickListener implements View.OnClickListener {
    final CommentFragment fragment;

    CommentClickListener(CommentFragment f)
    {
        this.fragment = f;
    }

    @Override
    public void onClick(View viewClicked) {
        switch(viewClicked.getId()) {
            case R.id.searchButton:
                int networkType;
                networkType = CommonUtil.getNetworkType(this.fragment.context);
                if (networkType != 0) {
                    this.fragment.submitComment();
                } else {
                    if (this.fragment.isAdded()) {
                        Toast.makeText(this.fragment.context, this.fragment.getString(R.string.internet_try_again), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.backButton:
                // The keyboard is hidden using the comment input's window token, before the
                // fragment is removed.
                InputMethodManager imm = (InputMethodManager) this.fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(fragment.commentInput.getWindowToken(), 0);
                ((MainActivity) this.fragment.getActivity()).popFragment();
                // Reverses the TOUCHMODE_NONE set in CommentFragment.onActivityCreated, so the
                // menu can be swiped open again.
                this.fragment.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
                break;
        }
    }
}
