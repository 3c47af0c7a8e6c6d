/*
 * Negative button of the download progress dialog: dismisses and cancels the dialog, then flags
 * the shared VersionUpdater as cancelled.
 */
package com.ixralin.util;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnClickListener {
	final VersionUpdater owner;

	DownloadCancelListener(VersionUpdater versionUpdater) {
		owner = versionUpdater;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		dialog.cancel();
		owner.cancelled = true;
	}
}
