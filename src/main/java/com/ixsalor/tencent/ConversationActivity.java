/*
 * Topic entry screen. OK with non-blank text returns it as #topic# under extra "conversation" with
 * RESULT_OK. OK with blank text and the back button both just finish, leaving the activity's
 * default canceled result.
 */
package com.ixsalor.tencent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.ixsalor.R;

/**
 * 插入话题：输入话题，以extra "conversation"返回 #话题#
 */
public class ConversationActivity extends Activity implements View.OnClickListener {

	private EditText topicEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tencent_conversation);
		topicEdit = (EditText) findViewById(R.id.conversation_topic);
		findViewById(R.id.conversation_back).setOnClickListener(this);
		findViewById(R.id.conversation_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.conversation_ok:
			// Surrounding spaces are trimmed first, so "  news " becomes "#news#" and all-space
			// input returns nothing.
			String topic = topicEdit.getText().toString().trim();
			if (!"".equals(topic)) {
				Intent data = new Intent();
				data.putExtra("conversation", "#" + topic + "#");
				setResult(RESULT_OK, data);
			}
			finish();
			break;
		case R.id.conversation_back:
			finish();
			break;
		}
	}
}
