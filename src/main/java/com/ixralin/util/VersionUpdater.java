/*
 * Holds the state of the in-app update flow, which its package-private listener and thread classes
 * read and write directly: context, dialogs, progress bar, download thread and the cancelled flag.
 * checkUpdate starts VersionCheckThread, which sends any update URL it finds to the handler.
 * showUpdatePrompt shows the prompt; its download button starts downloadTask on its own thread,
 * and its cancel paths set cancelled.
 */
package com.ixralin.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.ProgressBar;

import com.ixralin.Invmate.R;
import com.ixralin.base.LibApplication;

public final class VersionUpdater {
	Context context;
	
	ProgressBar progressBar;
	
	int progress;
	static String downloadUrl = "";
	
	Thread downloadThread;
	boolean cancelled = false;
	Dialog progressDialog;
	Dialog updateDialog;
	
	Handler handler = new UpdateHandler(this);
	DialogInterface.OnCancelListener cancelListener = 
			new CancelListener(this);
	Runnable downloadTask = new DownloadTask(this);
	
	public VersionUpdater (Context context) {
		this.context = context;
	}
		
	public void showUpdatePrompt() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.update_soft_title);
		builder.setMessage(R.string.update_soft_latest);
		builder.setPositiveButton(R.string.update_soft_dowload, new UpdateConfirmListener(this));
		builder.setNegativeButton(R.string.update_soft_cancel, new UpdateDismissListener(this));
		
		updateDialog = builder.create();
		updateDialog.setOnCancelListener(cancelListener);
		updateDialog.show();
	}
	
	
	public void checkUpdate(LibApplication application) {
		new VersionCheckThread(this, application).start();
	}
}
