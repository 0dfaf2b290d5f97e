/*
 * Stands in for the media provider in Robolectric tests. install registers it under MediaStore's
 * authority, and onCreate builds in-memory video and audio tables. query, insert, update and
 * delete each act on the table named by the URI's second path segment. add inserts a row with a
 * path and title and returns its new id.
 */
package com.prisavo.player;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/** MediaStore's video and audio tables, in memory, under the "media" authority. */
public class FakeMediaStore extends ContentProvider {
	private SQLiteDatabase db;

	public static FakeMediaStore install() {
		return Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		// A null path gives an in-memory database, so the rows last only as long as this provider.
		db = SQLiteDatabase.create(null);
		for (String table : new String[] { "video", "audio" }) {
			db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT,"
					+ " duration INTEGER, artist TEXT, album TEXT, _display_name TEXT)");
		}
		return true;
	}

	private static String table(Uri uri) {
		return uri.getPathSegments().get(1);
	}

	public long add(Uri uri, String path, String title) {
		ContentValues values = new ContentValues();
		values.put("_data", path);
		values.put("title", title);
		// insert appends the row id to the URI, and parseId reads it back from the last segment.
		return ContentUris.parseId(insert(uri, values));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		return db.query(table(uri), projection, selection, args, null, null, sort);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// db.insert returns -1 when the row cannot be added, and that -1 then becomes the URI's
		// id.
		return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update(table(uri), values, selection, args);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete(table(uri), selection, args);
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}
}
