/*
 * Download button of the update prompt: closes the prompt, shows a progress dialog inflated from
 * the updateprogress layout, and starts the owner's downloadTask on a new thread. The progress
 * bar, the dialog and the thread are all stored in the owner's package fields.
 */
package com.ixralin.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.ixralin.Invmate.R;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final VersionUpdater owner;
	
	UpdateConfirmListener(VersionUpdater versionUpdater) {
		owner = versionUpdater;
	}
	
	public final void onClick(DialogInterface dialog,
			int which) {
		 dialog.dismiss();
         LayoutInflater inflater = LayoutInflater.from(owner.context);
         View progressView = inflater.inflate(R.layout.updateprogress, null);
         // Assigned before the thread starts, so the bar is already in the owner when downloadTask
         // runs.
         owner.progressBar = (ProgressBar) progressView.findViewById(R.id.progress);
                
         AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
         builder.setTitle(R.string.update_soft_title);
         builder.setView(progressView);
         builder.setNegativeButton(R.string.cancel, new DownloadCancelListener(owner));
         
         owner.progressDialog = builder.create();
         // Touches outside do not close it, but Back or cancel run the owner's CancelListener,
         // which marks the update cancelled.
         owner.progressDialog.setCanceledOnTouchOutside(false);           
         owner.progressDialog.setOnCancelListener(owner.cancelListener);                
         owner.progressDialog.show();
                
         owner.downloadThread = new Thread(owner.downloadTask);
         owner.downloadThread.start();
	}
}
