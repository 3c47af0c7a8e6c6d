/*
 * Negative button of the update prompt: dismisses the clicked dialog and, if the owner's
 * updateDialog exists, cancels it so its cancel listener runs.
 */
package com.ixralin.util;

import android.content.DialogInterface;

final class UpdateDismissListener implements DialogInterface.OnClickListener {
	final VersionUpdater owner;
	
	UpdateDismissListener(VersionUpdater versionUpdater) {
		owner = versionUpdater;
	}
	
	public final void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
        if(null != owner.updateDialog) {
         owner.updateDialog.cancel();
        }
	}
}
