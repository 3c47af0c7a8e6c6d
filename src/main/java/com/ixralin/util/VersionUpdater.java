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
		Context context = this.context;
		AlertDialog.Builder builer = new AlertDialog.Builder(context);
		builer.setTitle(R.string.update_soft_title);
		builer.setMessage(R.string.update_soft_latest);
		builer.setPositiveButton(R.string.update_soft_dowload, new UpdateConfirmListener(this));
		builer.setNegativeButton(R.string.update_soft_cancel, new UpdateDismissListener(this));
		
		updateDialog = builer.create();
		updateDialog.setOnCancelListener(cancelListener);
		updateDialog.show();
	}
	
	
	public void checkUpdate(LibApplication application) {
		new VersionCheckThread(this, application).start();
	}
}
