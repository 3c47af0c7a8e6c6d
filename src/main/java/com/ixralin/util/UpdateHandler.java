/*
 * Turns the numbered messages into UI actions on the owner's views. Message 1 copies progress to
 * the bar, 2 closes the progress dialog and, unless cancelled, opens the downloaded package for
 * installation, 3 opens VersionUpActivity and 4 reports failure. The no-argument Handler
 * constructor binds to the creating thread's Looper, so it should be built on the thread that owns
 * these views.
 */
package com.ixralin.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixralin.Invmate.R;
import com.ixralin.activity.VersionUpActivity;

import java.io.File;

final class UpdateHandler extends Handler {
	final VersionUpdater owner;
	
	UpdateHandler(VersionUpdater owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.progressBar.setProgress(owner.progress);
			break;
		case 2:
			if (null != owner.progressDialog) {
				owner.progressDialog.dismiss();
				owner.progressDialog.cancel();
				
			}
			// A cancelled download may be partial, so nothing is installed.
			if (!owner.cancelled) {
				File apkfile = ApkProvider.file(owner.context);
				if (!apkfile.exists()) {
					break;
				}
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent.setDataAndType(ApkProvider.uri(owner.context), ApkProvider.TYPE);
				// Lets the app that views the package read the content URI from ApkProvider.
				installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				owner.context.startActivity(installIntent);
			}
			break;
		case 3: {
			Intent intent = new Intent(owner.context, VersionUpActivity.class);
			if (null != msg && null != msg.obj) {
				// Stored on the owner because DownloadTask reads the URL from there.
				owner.downloadUrl = msg.obj.toString();
				intent.putExtra("com.ixralin.upversion.downUrl", owner.downloadUrl);
			}
			owner.context.startActivity(intent);
			break;
		}
		case 4:
			// The download failed: say so and close the progress dialog as its Cancel does.
			Toast.makeText(owner.context, R.string.update_soft_failed, Toast.LENGTH_LONG).show();
			owner.progressDialog.cancel();
			break;
		}
	}
}
