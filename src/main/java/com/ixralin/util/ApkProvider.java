package com.ixralin.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lends the downloaded update package to the installer: from SDK 24 on a file:// URI may not leave
 * the app, so the install intent carries this provider's content URI instead.
 */
public final class ApkProvider extends ContentProvider {
	static final String TYPE = "application/vnd.android.package-archive";

	/** Where DownloadTask writes the package. */
	static File file(Context context) {
		// The file is in the app's private files directory, so the installer can read it only
		// through openFile.
		return new File(context.getFilesDir(), "ixralin_app.apk");
	}

	static Uri uri(Context context) {
		// The authority is the package name plus ".apk"; it has to match this provider's manifest
		// entry.
		return Uri.parse("content://" + context.getPackageName() + ".apk/ixralin_app.apk");
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Every URI opens this one file read-only, whatever mode is asked for. A missing file
		// throws FileNotFoundException.
		return ParcelFileDescriptor.open(file(getContext()), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return TYPE;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Only file access is served; query, insert, delete and update do nothing.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
