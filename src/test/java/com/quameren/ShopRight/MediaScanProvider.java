/*
 * Answers provider calls under the media authority by turning the path given in arg into a file
 * Uri under EXTRA_STREAM. It ignores the method name and the extras. The CRUD methods return null
 * or 0, so the provider stores no rows.
 */
package com.quameren.ShopRight;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

/**
 * Test stand-in for the device's media provider: the framework asks it to scan the file that the
 * camera intent names, and it answers with that file's Uri.
 */
public class MediaScanProvider extends ContentProvider {

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle result = new Bundle();
		// Example: an arg naming a path inside the Pictures album gives the same Uri that
		// Uri.fromFile builds for that file, which the email test compares against.
		result.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
		return result;
	}

	@Override
	public boolean onCreate() {
		// Returning true reports that the provider loaded successfully.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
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
