/*
 * Dialog button listener that first dismisses the dialog, then, only when shouldOpen is true and
 * targetClass is not null, opens targetClass through AppPrefs.startActivityClearTop with the
 * stored context.
 */
package com.ixralin.util;

import android.content.Context;
import android.content.DialogInterface;

final class DismissAndOpenListener implements DialogInterface.OnClickListener {
	private final boolean shouldOpen;
	private final Class targetClass;
	private final Context context;

	DismissAndOpenListener(boolean shouldOpen, Class targetClass,
			Context context) {
		this.shouldOpen = shouldOpen;
		this.targetClass = targetClass;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if ((this.shouldOpen) && (this.targetClass != null)) {
			AppPrefs.startActivityClearTop(this.context, this.targetClass);
		}
	}
}
