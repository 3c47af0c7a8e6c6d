/*
 * Shows the instructions page that ships inside the app in a WebView, with the system-help label
 * as the left text.
 */
package com.ixralin.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.ixralin.Invmate.R;
import com.ixralin.base.LibNewActivity;

/**
 * The software's instructions: the page bundled in the assets, shown in a WebView.
 */
public class InstructionsWebView extends LibNewActivity {

	static final String PAGE = "file:///android_asset/instructions.html";

	WebView wvInstructions;

	@Override
	public int getContentViewId() {
		return R.layout.instructions;
	}

	@Override
	public boolean loadScope(Bundle savedInstanceState) {
		return true;
	}

	@Override
	protected void initView() {
		setTitleText(getString(R.string.instructions));
		setLeftText(getString(R.string.system_help));
		wvInstructions = (WebView) findViewById(R.id.wvInstructions);
		wvInstructions.loadUrl(PAGE);
	}
}
