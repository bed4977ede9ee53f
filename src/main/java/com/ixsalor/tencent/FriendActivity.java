/*
 * Screen for entering a friend's name. OK with a non-blank, trimmed name returns it with
 * RESULT_OK. A blank name or the back button finishes without setting a result.
 */
package com.ixsalor.tencent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalor.R;

/**
 * 插入@好友：输入好友名称，以extra "firend"返回
 * extra "page"为 sina 或 tencent，决定标题
 */
public class FriendActivity extends Activity implements View.OnClickListener {

	private EditText nameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tencent_friend);
		TextView titleView = (TextView) findViewById(R.id.friend_title);
		// Any page value other than "sina", including a missing extra, gets the Tencent title.
		if ("sina".equals(getIntent().getStringExtra("page")))
			titleView.setText("@新浪微博好友");
		else
			titleView.setText("@腾讯微博好友");
		nameEdit = (EditText) findViewById(R.id.friend_name);
		findViewById(R.id.friend_back).setOnClickListener(this);
		findViewById(R.id.friend_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.friend_ok:
			String name = nameEdit.getText().toString().trim();
			if (!"".equals(name)) {
				Intent data = new Intent();
				// The key is spelled "firend", so callers must read that exact spelling.
				data.putExtra("firend", name);
				setResult(RESULT_OK, data);
			}
			finish();
			break;
		case R.id.friend_back:
			finish();
			break;
		}
	}
}
