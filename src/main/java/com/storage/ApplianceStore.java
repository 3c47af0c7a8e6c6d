package com.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The app's key/value store: string values (and serialized objects) in the SharedPreferences
 * file the caller names (the package name everywhere).
 */
public final class ApplianceStore {
	private static final String TAG = "ApplianceStore";

	private static SharedPreferences prefs(Context context, String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static void putValue(Context context, String file, String key, String value) {
		// Commit blocks until the file is written.
		prefs(context, file).edit().putString(key, value).commit();
	}

	/** The stored value, or null when the key holds none. */
	public static Object getValue(Context context, String file, String key) {
		// getAll returns whatever type is stored under the key, which is not only String.
		return prefs(context, file).getAll().get(key);
	}

	/**
	 * Stores a Serializable object as Base64 of its Java serialization. Returns false (and stores
	 * nothing) when the object cannot be serialized.
	 */
	public static boolean saveObject(Context context, String file, String key, Object value) {
		if (value == null) {
			// A null value removes the key, so getValue then returns null.
			prefs(context, file).edit().remove(key).commit();
			return true;
		}
		if (!(value instanceof Serializable)) {
			Log.w(TAG, "not serializable: " + value.getClass().getName());
			return false;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			// Every object reachable from value must be Serializable too, or writeObject throws
			// NotSerializableException, an IOException caught below.
			out.writeObject(value);
			out.close();
			// NO_WRAP keeps the Base64 on one line, with no newlines in the stored string.
			putValue(context, file, key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
			return true;
		} catch (IOException e) {
			Log.w(TAG, "cannot store " + key, e);
			return false;
		}
	}
}
