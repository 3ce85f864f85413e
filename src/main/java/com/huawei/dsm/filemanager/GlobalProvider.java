/*
 * Serves search suggestions for the "collimator" authority and answers each matched query with a
 * single in-memory row. A static UriMatcher sorts incoming URIs into suggestion queries and
 * shortcut refreshes. query takes the typed text or shortcut id from the last path segment and
 * hands it to a builder, which fills a MatrixCursor with the columns in suggestColumns. getType
 * reports the matching search MIME type, while insert, update and delete all throw
 * UnsupportedOperationException.
 */
package com.huawei.dsm.filemanager;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.util.Log;

public final class GlobalProvider extends ContentProvider {
	/**
	 * UriMatcher for handling ContentProvider queries.
	 */
	private static final UriMatcher uriMatcher;

	/**
	 * Query match identifier for search suggestions query.
	 */
	private static final int QUERY_SEARCH = 0;

	/**
	 * Query match identifier for shortcut refresh query.
	 */
	private static final int QUERY_SHORTCUT = 1;

	/**
	 * String array of expected column names.
	 */
	private static final String suggestColumns[] = {
		BaseColumns._ID,
		SearchManager.SUGGEST_COLUMN_TEXT_1,
		SearchManager.SUGGEST_COLUMN_TEXT_2,
		SearchManager.SUGGEST_COLUMN_INTENT_DATA,
		SearchManager.SUGGEST_COLUMN_SHORTCUT_ID,
	};
	
	static{
		uriMatcher = buildUriMatcher();
	}

	
	/**
	 * Each kind is registered both with and without a trailing segment, so a request with no text
	 * still matches and query then passes null.
	 */
	private static UriMatcher buildUriMatcher() {
		UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	    uriMatcher.addURI("collimator", SearchManager.SUGGEST_URI_PATH_QUERY, QUERY_SEARCH);
	    uriMatcher.addURI("collimator", SearchManager.SUGGEST_URI_PATH_QUERY + "/*",	QUERY_SEARCH);
	    uriMatcher.addURI("collimator", SearchManager.SUGGEST_URI_PATH_SHORTCUT,	QUERY_SHORTCUT);
	    uriMatcher.addURI("collimator",	SearchManager.SUGGEST_URI_PATH_SHORTCUT + "/*", QUERY_SHORTCUT);
	    return uriMatcher;
	}
	
	/**
	 * Builds one row with _id 0 whose intent data is the query itself. The shortcut column stays
	 * null while the "global_makeshortcut" preference is true (its default), which lets search
	 * keep the suggestion as a shortcut. When the preference is false, the column carries
	 * SUGGEST_NEVER_MAKE_SHORTCUT instead.
	 */
	private Cursor buildSearchCursor(String query) {
		MatrixCursor cursor = new MatrixCursor(suggestColumns);
		SharedPreferences preference =
			PreferenceManager.getDefaultSharedPreferences(getContext());
		boolean makeShortcut =
			preference.getBoolean("global_makeshortcut", true) ;
		Object[] row = new Object[] {
			0,	/*_id*/
			getContext().getString(R.string.search_title), /*SUGGEST_COLUMN_TEXT_1*/
			getContext().getString(R.string.search_hint_format, query), /*SUGGEST_COLUMN_TEXT_2*/	
			query,	/*SUGGEST_COLUMN_INTENT_DATA*/
			makeShortcut ? null : SearchManager.SUGGEST_NEVER_MAKE_SHORTCUT
		};
		cursor.addRow(row);
		return cursor;
	}

	/**
	 * Rebuilds the same single row for a shortcut refresh, with the shortcut id as intent data and
	 * no shortcut flag. The id is also logged.
	 */
	private Cursor buildShortcutCursor(String shortcutId) {
		Log.e("shortcutid",String.valueOf(shortcutId));
		MatrixCursor cursor = new MatrixCursor(suggestColumns);
		Object[] row = new Object[] {
			0,	/*_id*/
			getContext().getString(R.string.search_title), /*SUGGEST_COLUMN_TEXT_1*/
			getContext().getString(R.string.search_hint_format, shortcutId), /*SUGGEST_COLUMN_TEXT_2*/	
			shortcutId,	/*SUGGEST_COLUMN_INTENT_DATA*/
			null
		};
	    cursor.addRow(row);
	    return cursor;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Not supported
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		String type = null;
		switch (uriMatcher.match(uri)) {
		case QUERY_SEARCH:
			type = SearchManager.SUGGEST_MIME_TYPE;
			break;

		case QUERY_SHORTCUT:
			type = SearchManager.SHORTCUT_MIME_TYPE;
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Not supported
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean onCreate() {
		// No setup is needed; returning true reports that the provider loaded.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		switch (uriMatcher.match(uri)) {
		case QUERY_SEARCH:
			// The first segment is the suggest path itself, so text exists only when there is a
			// second one: "search_suggest_query/foo" yields "foo".
			final String query = (uri.getPathSegments().size() > 1)	? uri.getLastPathSegment() : null;
			cursor = buildSearchCursor(query);
		    break;

		case QUERY_SHORTCUT:
	    	final String shortcutId =(uri.getPathSegments().size() > 1) ? uri.getLastPathSegment() : null;
			cursor = buildShortcutCursor(shortcutId);
		    break;

		default:
			// Unknown URIs throw rather than returning an empty cursor.
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Not supported
		throw new UnsupportedOperationException();
	}
}
