/*
 * Click listener that calls finish() on the LibNewActivity it was built with.
 */
package com.ixralin.base;

import android.view.View;

final class FinishClickListener
	implements View.OnClickListener
{
	final LibNewActivity activity;

	FinishClickListener(LibNewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		this.activity.finish();
	}
}
