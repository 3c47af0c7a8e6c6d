package com.ixralin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a drawable resource as a bitmap.
 */
public final class BitmapUtil {
	/** Decodes the raw resource (no density scaling), at RGB_565 to keep menu icons small. */
	public static Bitmap readBitmap(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Two bytes per pixel instead of four, with no alpha channel.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, options);
		} finally {
			try {
				// A failure to close is ignored; the decoded bitmap, or null, is still returned.
				is.close();
			} catch (IOException e) {
			}
		}
	}
}
