/*
 * Rebuilds the search index on a background thread, saves it, and publishes it through
 * SearchFileOps's shared static state. On success it clears the obsolete and reload flags, sets
 * state 2, re-checks obsolescence and sends message 101. Each listed failure instead resets state
 * to 0 and sends a code for its kind, so loadIndex can start again.
 */
package com.huawei.dsm.filemanager.search.index;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

class IndexLoadTask implements Runnable {
	private final Context context;

	IndexLoadTask(final Context context) {
		super();
		this.context = context;
	}

	@Override
	public void run() {
		SearchFileOps.clearCaches();
		// Drops the old index, so while the build runs the per-entry getters return empty values
		// instead of stale entries.
		SearchFileOps.index = null;
		IndexManager loader = new IndexManager(SearchFileOps.preferences);
		try {
			final SearchIndex index = loader.build(this.context);
			IndexManager.save(index);
			SearchFileOps.index = index;
			SharedPreferences.Editor edit = SearchFileOps.preferences.edit();

			edit.putBoolean("index_is_obsolete", false);
			edit.putBoolean("need_reload_in_favourites", false);
			// Only this last put calls commit, which also writes the two earlier puts made on the
			// same editor.
			edit.putBoolean("need_reload_in_bookmarks", false).commit();
			SearchFileOps.indexState = 2;
			// Can move the state straight on to 1 if IndexManager already judges the new index
			// obsolete.
			SearchFileOps.checkIndexObsolete();
			SearchFileOps.notifyHandler(101, 0, 0, null);
		} catch (IndexUnavailableException e) {
			SearchFileOps.indexState = 0;
			SearchFileOps.notifyHandler(100, 0, 0, null);
		} catch (IndexBuildException e) {
			SearchFileOps.indexState = 0;
			SearchFileOps.notifyHandler(103, 0, 0, null);
		} catch (SecurityException e) {
			SearchFileOps.indexState = 0;
			SearchFileOps.notifyHandler(102, 0, 0, null);
			e.printStackTrace();
		} catch (IOException e) {
			SearchFileOps.indexState = 0;
			SearchFileOps.notifyHandler(102, 0, 0, null);
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			// Like the other failures, this resets state to 0, so later loadIndex calls can
			// rebuild.
			SearchFileOps.indexState = 0;
			SearchFileOps.notifyHandler(103, 0, 0, null);
			e.printStackTrace();
		}

	}
}
