/*
 * Stand-in for com.iflytek.msc.a.b of the iFlytek speech SDK (a vendor SDK that can't be had): the SDK's
 * files: the directory it keeps them in, and writing bytes to one.
 */
package com.iflytek.msc.a;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class b {
	/** The SDK's directory, ending with a separator: the app's files directory, or the temp directory without a context. */
	public static String a(Context context) {
		File dir = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
		return dir.getAbsolutePath() + File.separator;
	}

	/** Writes data from offset on to the file at path, appended or replacing it; false on failure. */
	public static boolean a(byte[] data, String path, boolean append, int offset) {
		if (data == null || path == null || offset < 0 || offset > data.length)
			return false;
		File file = new File(path);
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file, append)) {
			out.write(data, offset, data.length - offset);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
