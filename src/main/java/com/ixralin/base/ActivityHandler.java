/*
 * Delivers a finished command's message to the activity: it clears the activity's thread field,
 * then calls callBackHandler while holding the lock on the activity's isExecing object.
 */
package com.ixralin.base;

import android.os.Handler;
import android.os.Message;

final class ActivityHandler
	extends Handler
{
	final LibNewActivity activity;

	ActivityHandler(LibNewActivity activity)
	{
	this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
	
		this.activity.thread = null;
		super.handleMessage(msg);
		synchronized (this.activity.isExecing)
		{
			this.activity.callBackHandler(msg);
		}
	}
}
