/*
 * Stand-in for com.iflytek.msc.module.SpeechModule of the iFlytek speech SDK (a vendor SDK that can't be
 * had): the base of the SDK's speech modules. It keeps the application context and the module's
 * parameters (config), and the engine object of the running session (mscer).
 */
package com.iflytek.msc.module;

import android.content.Context;

public abstract class SpeechModule {
	protected final Context context;
	protected String config;
	protected Object mscer;

	protected SpeechModule(Context context, String params) {
		this.context = context;
		this.config = params;
	}

	/** A module can run once it has a context and its parameters. */
	public boolean isAvaible() {
		return context != null && config != null && config.length() > 0;
	}

	protected abstract boolean doDestroy();
}
