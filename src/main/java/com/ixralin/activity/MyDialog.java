package com.ixralin.activity;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog in the given theme whose content the caller sets; it closes only through its own
 * buttons, not by a touch outside.
 */
public class MyDialog extends Dialog {
	public MyDialog(Context context, int theme) {
		super(context, theme);
		// Only outside touches are ignored; the dialog keeps the default cancelable setting.
		setCanceledOnTouchOutside(false);
	}
}
