package com.ixralin.util;

import android.content.Context;

/**
 * Screen measures: the display density (pixels per dp), which scales toast offsets, slider
 * bitmaps and the colour wheel.
 */
public final class ScreenUtil {
	public static float getDensity(Context context) {
		// Pixels per dp: px = dp × density, so 10 dp is 30 px at density 3.0.
		return context.getResources().getDisplayMetrics().density;
	}
}
