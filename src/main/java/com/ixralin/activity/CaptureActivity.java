package com.ixralin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixralin.Invmate.R;
import com.ixralin.base.LibNewActivity;
import com.ixralin.util.AppPrefs;

/**
 * The barcode screen. The camera decoder is outside code this build has not got, so the code
 * comes typed into the field, or handed over in the "barcode" extra (a scanner app, a test). The
 * code is saved where the callers read it (AppPrefs' barcode) and the screen closes.
 */
public class CaptureActivity extends LibNewActivity {

	public static final String EXTRA_BARCODE = "barcode";

	EditText etBarcode;

	@Override
	public int getContentViewId() {
		return R.layout.capture;
	}

	@Override
	public boolean loadScope(Bundle savedInstanceState) {
		return true;
	}

	@Override
	protected void initView() {
		etBarcode = (EditText) findViewById(R.id.etBarcode);
		setTitleText(getString(R.string.capture_title));
		setRightText(getString(R.string.ok));
		String code = getIntent().getStringExtra(EXTRA_BARCODE);
		if (code != null && code.trim().length() > 0) {
			done(code.trim());
		}
	}

	@Override
	public void addEvent() {
		RightButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String code = etBarcode.getText().toString().trim();
		if (code.length() == 0) {
			showMsg(getString(R.string.barcode_can_not_be_empty));
		} else {
			done(code);
		}
	}

	void done(String code) {
		AppPrefs.saveBarcode(this, code);
		setResult(RESULT_OK);
		finish();
	}
}
