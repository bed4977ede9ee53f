/*
 * Routes RegisterFragment's clicks. Back pops two fragments and restores full-screen menu touch.
 * The player button opens the now-playing detail when a playing id is stored. The avatar area
 * opens the source dialog, cancel asks MainActivity for the login screen, and submit validates and
 * sends the form.
 */
package com.ixsalor.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.activity.MainActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class RegisterClickListener
    implements android.view.View.OnClickListener
{

    final RegisterFragment fragment;

    RegisterClickListener(RegisterFragment registerfragment)
    {
        super();
        fragment = registerfragment;
    }

    public void onClick(View view)
    {
        switch(view.getId())
        {
        default:
            break;

        case R.id.btn_left: 
            ((MainActivity)fragment.getActivity()).popFragment();
            ((MainActivity)fragment.getActivity()).popFragment();
            // RegisterFragment turned off touch on the sliding menu's content in
            // onActivityCreated; this restores it after leaving.
            fragment.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            ((InputMethodManager)fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(fragment.emailInput.getWindowToken(), 0);
            break;

        case R.id.btn_player: 
            // An empty stored id, also the default for a missing key, means nothing is playing, so
            // only a toast is shown.
            String isPlayingId = fragment.prefs.getString("isPlayingId", "");
            if(isPlayingId == "" || isPlayingId.equals(""))
            {
                if(fragment.isAdded())
                    Toast.makeText(fragment.context, fragment.getString(R.string.nothing_playing), Toast.LENGTH_SHORT).show();
            } else
            {
                ((XiQu)fragment.context.getApplicationContext()).setCategory("title");
                ((MainActivity)fragment.getActivity()).showNewsDetail(true);
            }
            break;

        case R.id.layout_avatar: 
            fragment.showAvatarPicker();
            break;

        case R.id.cancel_btn: 
            ((MainActivity)fragment.getActivity()).showLogin();
            break;

        case R.id.configure_btn: 
            fragment.submitRegistration();
            break;
        }
    }
}
