/*
 * Background check for a newer build: after a three-second pause it reads the package info and
 * asks AccountClient.checkUpdate for an update URL. When a URL comes back, it is sent to the
 * owner's handler as a message with what 3 and the URL as obj. Any failure is printed and the
 * thread ends without a message.
 */
package com.ixralin.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import com.ixralin.api.command.AccountClient;
import com.ixralin.base.LibApplication;

final class VersionCheckThread extends Thread {
	final VersionUpdater owner;
	
	private final LibApplication application;
	
	VersionCheckThread(VersionUpdater versionUpdater, LibApplication application) {
		super();
		this.owner = versionUpdater;
		this.application = application;
	}

	@Override
	public final void run() {
		try {
			// An interrupted pause is only printed; the check still runs.
			Thread.sleep(3000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		
		try
		{
			String pkName = application.getPackageName();
			PackageManager pacMgr = application.getPackageManager();
			PackageInfo info = pacMgr.getPackageInfo(pkName, 0);
			
			int version = info.versionCode;
			AccountClient accountClient = new AccountClient(application.getApplicationContext(), 
					application.getApiManager());
			String updateUrl = accountClient.checkUpdate();
			if (null != updateUrl) {
				Message msg = owner.handler.obtainMessage();
				msg.what=3;
				msg.obj=updateUrl;
				owner.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
