/*
 * Process-wide uncaught exception handler: init records the current default handler and installs
 * this singleton in its place. On a crash the stack trace of the throwable and of each cause is
 * written into one string, logged under the tag CrashHandler, and then the earlier handler is
 * called.
 */
package com.ixralin.base;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public final class CrashHandler
	implements Thread.UncaughtExceptionHandler
{
	private static CrashHandler INSTANCE = new CrashHandler();
	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Map infos = new HashMap();
	private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	private CrashHandler()
	{
	}

	public static CrashHandler getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Call once; a second call would store this instance as defaultHandler, and uncaughtException
	 * would then call itself.
	 */
	public final void init(Context context)
	{
		this.context = context;
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public final void uncaughtException(Thread t, Throwable e)
	{
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		Throwable ex = e;
		do
		{
			ex.printStackTrace(printWriter);
			ex = ex.getCause();
		}
		while (ex != null);
		printWriter.close();
		Log.d("CrashHandler", writer.toString());

		// Passing the crash on keeps the earlier handler's behaviour; when none was installed,
		// handling ends after the log.
		if (this.defaultHandler != null)
			this.defaultHandler.uncaughtException(t, e);
	}
}
