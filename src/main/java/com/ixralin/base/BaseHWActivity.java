package com.ixralin.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Pop-up style screens (pickers, weather) that draw their own title: no window title bar.
 */
public abstract class BaseHWActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Must run before super.onCreate and any setContentView, or requestWindowFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}
}
