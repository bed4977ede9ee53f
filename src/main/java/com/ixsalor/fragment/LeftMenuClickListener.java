/*
 * Handles clicks on the left menu's four tabs and its action button, switching MainActivity to the
 * matching section and highlighting the chosen tab. The application object's menuIndex holds the
 * current section (0 news, 1 Changduan, 2 Banzou, 3 albums, 4 search). It is compared before
 * switching, so clicking the section already shown only resets the sliding menu and restyles the
 * tabs. Each case clears every highlight through resetTabs and then styles its own tab. The
 * fragment's tab views and icons must already be set by onActivityCreated.
 */
package com.ixsalor.fragment;

import android.view.View;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.activity.MainActivity;

class LeftMenuClickListener implements View.OnClickListener {
    final LeftMenuFragment owner;

    
    LeftMenuClickListener(LeftMenuFragment leftMenuFragment)
    {
        super();
        owner = leftMenuFragment;
    }

    public void onClick(View view) {
        // menuIndex lives on the application object, so every component reaching the app context
        // sees the same current section.
        XiQu globalApp = (XiQu) owner.activity.getApplicationContext();
        switch (view.getId()) {
        // A tab's text and its bar share a case, so both act as one hit target.
        case R.id.tab1_text:
        case R.id.tab1_bar:
            if (globalApp.menuIndex != 0)
                ((MainActivity)owner.getActivity()).showNews();
            ((MainActivity)owner.getActivity()).resetSlidingMenu();
            // menuIndex is updated only after the comparison above; setting it first would make
            // the check always see the new value.
            globalApp.menuIndex = 0;
            // resetTabs must run before the highlight lines, or it would undo them at once.
            owner.resetTabs();
            owner.tab1Bar.setBackgroundColor(owner.getResources().getColor(R.color.tab_bg_selected));
            owner.tab1Text.setCompoundDrawables(owner.selectedIcon,null,null,null);
            owner.tab1Text.setTextColor(owner.getResources().getColor(R.color.tab_text_bg_selected));
            break;

        case R.id.tab2_text:
        case R.id.tab2_bar:
            if (globalApp.menuIndex != 1)
                ((MainActivity)owner.getActivity()).showChangduan();
            ((MainActivity)owner.getActivity()).resetSlidingMenu();
            globalApp.menuIndex = 1;
            owner.resetTabs();
            owner.tab2Bar.setBackgroundColor(owner.getResources().getColor(R.color.tab_bg_selected));
            owner.tab2Text.setCompoundDrawables(owner.selectedIcon,null,null,null);
            owner.tab2Text.setTextColor(owner.getResources().getColor(R.color.tab_text_bg_selected));
            break;
            
        case R.id.tab4_text:
        case R.id.tab4_bar:
        	// Tab 4 maps to index 2, not 4. Coming from search (4) and any index other than 2 both
        	// lead to showBanzou, so the view switches unless Banzou is already current.
        	if (globalApp.menuIndex == 4) 
        		((MainActivity)owner.getActivity()).showBanzou();
        	else if (globalApp.menuIndex != 2)
                ((MainActivity)owner.getActivity()).showBanzou();
        	((MainActivity)owner.getActivity()).resetSlidingMenu();
        	globalApp.menuIndex = 2;
        	owner.resetTabs();
        	owner.tab4Bar.setBackgroundColor(owner.getResources().getColor(R.color.tab_bg_selected));
        	owner.tab4Text.setCompoundDrawables(owner.selectedIcon,null,null,null);
        	owner.tab4Text.setTextColor(owner.getResources().getColor(R.color.tab_text_bg_selected));
        	break;
        case R.id.tab3_text:
        case R.id.tab3_bar:
        	if (globalApp.menuIndex != 3)
        		((MainActivity)owner.getActivity()).showAlbums();
        	((MainActivity)owner.getActivity()).resetSlidingMenu();
        	globalApp.menuIndex = 3;
        	owner.resetTabs();
        	owner.tab3Bar.setBackgroundColor(owner.getResources().getColor(R.color.tab_bg_selected));
        	owner.tab3Text.setCompoundDrawables(owner.selectedIcon,null,null,null);
        	owner.tab3Text.setTextColor(owner.getResources().getColor(R.color.tab_text_bg_selected));
        	break;
        // The action button has no tab of its own, so after resetTabs no tab stays highlighted
        // while search is shown.
        case R.id.action_button:
        	if (globalApp.menuIndex != 4)
        		((MainActivity)owner.getActivity()).showSearch();
        	((MainActivity)owner.getActivity()).resetSlidingMenu();
        	globalApp.menuIndex = 4;
        	owner.resetTabs();
        	break;
        }
    }
}
