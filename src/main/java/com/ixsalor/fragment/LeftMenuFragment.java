/*
 * Left sliding-menu fragment that inflates its layout and, once the host activity exists, looks up
 * four tab text/bar pairs and an action button. All of them share a single LeftMenuClickListener.
 * That listener reads the package-private view and icon fields directly and calls resetTabs, so
 * those fields must be filled by onActivityCreated before any click arrives. Page start and end
 * are reported to MobclickAgent in onResume and onPause.
 */
package com.ixsalor.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixsalor.R;
import com.umeng.analytics.MobclickAgent;

public class LeftMenuFragment extends Fragment{
	/**
	 * Package-private so LeftMenuClickListener can restyle the selected tab; null until
	 * onActivityCreated runs.
	 */
	TextView tab1Text;
	TextView tab2Text;
	TextView tab3Text;
	TextView tab4Text;
	View tab1Bar;
	View tab2Bar;
	View tab3Bar;
	View tab4Bar;
	/**
	 * Icon drawn left of the selected tab's text; its bounds are set when loaded because
	 * setCompoundDrawables uses the drawable's existing bounds.
	 */
	Drawable selectedIcon;
	private Drawable normalIcon;
	private Button actionButton;
	/**
	 * Host activity kept for the click listener, which uses it to reach the application object.
	 */
	FragmentActivity activity;
	private Context context;
	private View rootView;
	
	public static LeftMenuFragment newInstance() {
		LeftMenuFragment fragment = new LeftMenuFragment();
		return fragment;
	}

	/**
	 * One listener instance serves every clickable view here and tells them apart by view ID.
	 */
	private View.OnClickListener clickListener = new LeftMenuClickListener(this);


	 // 恢复默认状态
	final  void resetTabs() {  
	     tab1Bar.setBackgroundColor(this.getResources().getColor(R.color.tab_bg));
	     tab1Text.setCompoundDrawables(normalIcon, null, null, null);
	     tab1Text.setTextColor(this.getResources().getColor(R.color.color5));
	     
	     tab2Bar.setBackgroundColor(this.getResources().getColor(R.color.tab_bg));
	     tab2Text.setCompoundDrawables(normalIcon, null, null, null);
	     tab2Text.setTextColor(this.getResources().getColor(R.color.color5));
	     
	     tab3Bar.setBackgroundColor(this.getResources().getColor(R.color.tab_bg));
	     tab3Text.setCompoundDrawables(normalIcon, null, null, null);
	     tab3Text.setTextColor(this.getResources().getColor(R.color.color5));
	     
	     tab4Bar.setBackgroundColor(this.getResources().getColor(R.color.tab_bg));
	     tab4Text.setCompoundDrawables(normalIcon, null, null, null);
	     tab4Text.setTextColor(this.getResources().getColor(R.color.color5));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		context = getActivity();
		// getView returns the view made in onCreateView, which runs before onActivityCreated, so
		// the lookups below find the inflated layout.
		rootView = getView();
		
		tab1Text = (TextView) rootView.findViewById(R.id.tab1_text);
		tab2Text = (TextView) rootView.findViewById(R.id.tab2_text);
		tab4Text = (TextView) rootView.findViewById(R.id.tab4_text);
		tab3Text = (TextView) rootView.findViewById(R.id.tab3_text);
		tab1Bar = rootView.findViewById(R.id.tab1_bar);
		tab2Bar = rootView.findViewById(R.id.tab2_bar);
		tab3Bar = rootView.findViewById(R.id.tab3_bar);
		tab4Bar = rootView.findViewById(R.id.tab4_bar);

		actionButton = (Button) rootView.findViewById(R.id.action_button);
	    selectedIcon = getResources().getDrawable(R.drawable.cast);
	    normalIcon = getResources().getDrawable(R.drawable.cast_normal);
		// Without explicit bounds the drawable has zero size and setCompoundDrawables shows
		// nothing.
		selectedIcon.setBounds(0, 0, selectedIcon.getMinimumWidth(), selectedIcon.getMinimumHeight()); // 一定要设定边界！
		normalIcon.setBounds(0, 0, normalIcon.getMinimumWidth(), normalIcon.getMinimumHeight());
		
		tab1Text.setOnClickListener(clickListener);
		tab2Text.setOnClickListener(clickListener);
		tab4Text.setOnClickListener(clickListener);
		tab3Text.setOnClickListener(clickListener);
		tab1Bar.setOnClickListener(clickListener);
		tab2Bar.setOnClickListener(clickListener);
		tab3Bar.setOnClickListener(clickListener);
		tab4Bar.setOnClickListener(clickListener);
		actionButton.setOnClickListener(clickListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to parent
		// itself.
		return inflater.inflate(R.layout.left_menu_fragment, parent, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	 @Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
  
    
    @Override
	public void onPause() {
		super.onPause();  
		// The page name must match the one passed in onResume so start and end pair up.
		MobclickAgent.onPageEnd("LeftMenuFragment");  	
	}
	
	@Override
    public void onResume() {  
	    super.onResume();  	
	    MobclickAgent.onPageStart("LeftMenuFragment");  
	}
}
