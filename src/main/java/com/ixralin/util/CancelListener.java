/*
 * Cancel callback for the update dialogs: marks the shared VersionUpdater as cancelled and, when
 * its context is an Activity, finishes that Activity.
 */
package com.ixralin.util;

import android.app.Activity;
import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
	final VersionUpdater owner;

	CancelListener(VersionUpdater versionUpdater) {
		this.owner = versionUpdater;
	}

	public final void onCancel(DialogInterface dialog) {
		owner.cancelled = true;
		if (owner.context instanceof Activity) {
			((Activity) owner.context).finish();
		}
	}

}
