/*
 * Holds the settings of one search (name, range, sort mode and direction, key text, search path)
 * and round-trips them through a JSON string. createSearchTerms splits the key into one
 * SearchQuery per term, preceded by a range query when range is positive. startSearch hands that
 * array to SearchQuery.startSearch. getComparator builds the result order from sortMode and
 * sortReverse.
 */
package com.huawei.dsm.filemanager;

import android.content.Context;

import com.huawei.dsm.filemanager.search.index.ResultComparators;
import com.huawei.dsm.filemanager.search.index.SearchQuery;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SearchConfig
{
	private Context context;
	private String name;
	private int range;
	/**
	 * These defaults hold only for the Context-only constructor. The JSON constructor overwrites
	 * them, and a missing key gives 0 or false.
	 */
	private int sortMode = 1;
	private boolean sortReverse = true;
	private String key = "";
	private String searchPath = "";
	private String playlistName;
	private boolean selection;

	public SearchConfig(Context context)
	{
		this.context = context;
	}

	public SearchConfig(Context context, String files)
	{
		this(context);
		try
		{
			JSONObject jsonObject = new JSONObject(files);
			// A missing name stays null, so getName falls back to the key.
			this.name = jsonObject.optString("name", null);
			this.range = jsonObject.optInt("range");
			this.sortMode = jsonObject.optInt("sortMode");
			this.sortReverse = jsonObject.optBoolean("sortReverse");
			this.key = jsonObject.optString("key");
			this.searchPath = jsonObject.optString("searchPath");
		} catch (JSONException e)
		{
			// The JSONObject constructor throws before any field is assigned, so malformed input
			// leaves every field at its default.
			e.printStackTrace();
		}
	}

	public String getSearchPath() {
		return this.searchPath;
	}

	public void setSortMode(int sortMode) {
		this.sortMode = sortMode;
	}

	public void setSearchPath(String path) {
		this.searchPath = path;
	}

	public void setSortReverse(boolean sortReverse) {
		this.sortReverse = sortReverse;
	}

	public Comparator getComparator() {
		return ResultComparators.createComparator(this.sortMode, this.sortReverse);
	}

	public void setPlaylistName(String playlistName) {
		this.playlistName = playlistName;
	}

	/**
	 * The choice of the range dialog is the search type.
	 */
	public void setSelectedChoice(int choice) {
		// Writes the same field as setRange.
		this.range = choice;
	}

	public void setSelection(boolean selection) {
		this.selection = selection;
	}

	public boolean isSelection() {
		return this.selection;
	}

	public void setRange(int range) {
		this.range = range;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getSortMode() {
		return this.sortMode;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRange() {
		return this.range;
	}

	public String getKey() {
		return this.key;
	}

	public String getName() {
		return this.name == null ? this.key : this.name;
	}

	public void startSearch() {
		SearchQuery.startSearch(createSearchTerms());
	}

	public SearchQuery[] createSearchTerms() {
		// split keeps empty strings between repeated spaces, and an empty key gives one empty
		// term. For example, "a  b" yields "a", "", "b".
		String[] terms = this.key.split(" ");
		// One extra slot is reserved for the optional range query placed before the terms.
		List<SearchQuery> queries = new ArrayList<SearchQuery>(terms.length + 1);
		try
		{
			// Range 11 and 10 use fixed paths, and any other positive value indexes the resource
			// array. For example, range 3 with key "x y" gives ranges[3], "x", "y".
			if (this.range > 0)
			{
				if (this.range == 11) {
					queries.add(new SearchQuery("/tags", getSearchPath()));
				} else if (this.range == 10) {
					queries.add(new SearchQuery("/favourites", getSearchPath()));
				} else {
					String[] ranges = this.context.getResources().getStringArray(R.array.dialog_filter_range_entriesvalue);
					queries.add(new SearchQuery(ranges[this.range], getSearchPath()));
				}
			}
			for (int i = 0; i < terms.length; ++i) {
				queries.add(new SearchQuery(terms[i], getSearchPath()));
			}
			return queries.toArray(new SearchQuery[queries.size()]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String toJson() {
		JSONObject jsonObject = new JSONObject();
		try
		{
			// org.json drops a key put with a null value, so a config without a name reads back
			// with name null. playlistName and selection are never written.
			jsonObject.put("name", this.name);
			jsonObject.put("range", this.range);
			jsonObject.put("sortMode", this.sortMode);
			jsonObject.put("sortReverse", this.sortReverse);
			jsonObject.put("key", this.key);
			jsonObject.put("searchPath", this.searchPath);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
}
