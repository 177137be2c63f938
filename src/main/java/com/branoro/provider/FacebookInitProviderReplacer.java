/*
 * Declares a content provider that does no work: onCreate only writes a debug log line and returns
 * false, and every data method returns null or zero without reading its arguments. Android creates
 * a declared provider and calls its onCreate when the app process starts, before
 * Application.onCreate runs.
 */
package com.branoro.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public final class FacebookInitProviderReplacer extends ContentProvider {

    @Override
    public boolean onCreate() {
        Log.d("FacebookInitProvider","hold facebook sdk init.");
        // Returning false reports that the provider did not load.
        return  false;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection,
                        final String selection, final String[] selectionArgs, final String sortOrder) {
        // A null cursor and the zero counts below mean callers get no rows and no changes.
        return  null;
    }

    @Override
    public String getType(final Uri uri) {
       return  null;
    }

    @Override
    public Uri insert(final Uri uri,  final ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(final Uri uri,  final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(final Uri uri,  final ContentValues contentValues, final String selection, final String[] selectionArgs) {
        return 0;
    }
}
