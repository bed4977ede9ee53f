/*
 * Keeps PublishActivity's contentText in step with the editor and shows 140 minus the text length.
 * The count goes negative past 140 characters: 150 characters show -10.
 */
package com.ixsalor.tencent;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 正文输入监听：记下当前正文，显示剩余字数（140减去正文长度）
 */
class ContentWatcher implements TextWatcher {
	final PublishActivity activity;

	ContentWatcher(PublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.contentText = s.toString();
		activity.wordCountView.setText(String.valueOf(140 - s.length()));
	}
}
