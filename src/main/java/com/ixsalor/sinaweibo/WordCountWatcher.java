/*
 * Recomputes the remaining-character counter after each edit and copies the raw text into the
 * activity's mentionText. The before-change and on-change hooks do nothing.
 */
package com.ixsalor.sinaweibo;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixsalor.R;

import java.io.UnsupportedEncodingException;

class WordCountWatcher implements TextWatcher {
	final SinaPublishActivity activity;
	WordCountWatcher(SinaPublishActivity activity){
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable text) {
		try {
			activity.mentionText = text.toString();
			String contentText = text.toString() + "  "
					+ activity.getString(R.string.app_shortlink);
			// GBK uses two bytes per Chinese character and one per ASCII character, so bytes
			// divided by 2 counts two ASCII characters as one. For example, 10 Chinese characters
			// are 20 bytes; with a 20-byte suffix the total is 40 bytes, giving 130 - 40/2 = 110.
			// Integer division drops an odd byte.
			int wordCount = 130
					- contentText.getBytes("gbk").length / 2;
			activity.wordCountText.setText(String.valueOf(wordCount));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int count,
			int after) {
	}

}
