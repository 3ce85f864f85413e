/*
 * Shows friends fetched from the server in a list view, with one header row for each distinct
 * first sort letter. Construction starts the fetch at once, and a successful reply is handed to
 * addDsmFriends on the handler's thread. addDsmFriends builds the rows, sorts them, records each
 * header's position and sends message 3. Search swaps the shown list through updateListDataSet,
 * and updateAdapter restores the full list. Selection is a separate list that onClick toggles and
 * the row colours reflect.
 */
package com.huawei.dsm.filemanager.advanced.website.friend;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.advanced.website.WebSiteActivity;
import com.huawei.dsm.filemanager.util.network.DataCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class FriendListAdapter extends BaseAdapter {

	Handler mHandler;
	/**
	 * Rows currently shown: either the full list with headers or a search result. getCount and
	 * getItem tolerate null here, while getView and getItemViewType expect a list.
	 */
	private List mSectionList;
	private Context mContext;
	/**
	 * The full list from the last load, kept so updateAdapter can bring it back after a search.
	 */
	private List mSectionTempList;
	/**
	 * Maps each header's uppercased letter to its position in the sorted full list; null until the
	 * first load completes.
	 */
	private Map mSperatorCharIndex;
	private TreeSet mSpareatorSet;
	private LayoutInflater mInflater;
	private List mSearchResult;
	/**
	 * Friends picked through onClick; membership is tested with the entities' equals, and
	 * getSelectedList returns this list object itself.
	 */
	private List selectedFriends = new ArrayList<FriendInfoEntity>();

	public FriendListAdapter(Context context, Handler mHandler) {
		this(context, mHandler, null);
	}

	public FriendListAdapter(Context context, Handler mHandler,
			IFriendSearch search) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Assigned before initFriendList, which sends message 2 through this handler straight
		// away.
		this.mHandler = mHandler;
		initFriendList();
	}

	/**
	 * Rebuilds every row from a fresh friend list, while a null list leaves the current rows
	 * untouched. It runs through the handler because it replaces the adapter's data and calls
	 * notifyDataSetChanged.
	 */
	final void addDsmFriends(List firndList) {
		if (null != firndList) {
			List DsmFriends = new LinkedList();
			// Letters already given a header, so each distinct first char yields exactly one
			// header row.
			Set firstCharSet = new TreeSet();
			mSperatorCharIndex = new HashMap();
			FriendInfoEntity friendInfo;
			// The update clause appends each friend after the body runs, so a new letter's header
			// is added before that friend, and the friend already carries its sortInfo.
			for (Iterator friendIt = firndList.iterator(); friendIt.hasNext(); DsmFriends
					.add(friendInfo)) {
				friendInfo = (FriendInfoEntity) friendIt.next();
				SortInfo sortInfo = PinyinHelper.getSortKey(friendInfo.name);
				Log.d("wyg",
						(new StringBuilder("SortInfo-------------->>>"))
								.append(sortInfo.getFirstChar()).toString());
				Log.d("wyg", (new StringBuilder(
						"SortInfo==========================>>>firstCharSet"))
						.append(firstCharSet).append("||||")
						.append(sortInfo.getFirstChar()).append("|||||")
						.append(!firstCharSet.contains(new Character(sortInfo
								.getFirstChar()))).toString());
				// For sort keys li, liu and zhang, this fires for l and z only, creating the
				// headers L and Z.
				if (!firstCharSet.contains(new Character(sortInfo
						.getFirstChar()))) {
					firstCharSet.add(new Character(sortInfo.getFirstChar()));
					FriendInfoEntity sepLine = new FriendInfoEntity();
					sepLine.type = 1;
					sepLine.name = (new StringBuilder(String.valueOf(sortInfo
							.getFirstChar()))).toString().toUpperCase();
					sepLine.sortInfo = new SortInfo();
					// A friend with an empty key reports char 255 as its first char; this check
					// keeps that char out of the header's key.
					if (sortInfo.compareTo(sepLine.sortInfo) != 0) {
						sepLine.sortInfo.addNameLetters(String.valueOf(sortInfo.getFirstChar()));
					}
					DsmFriends.add(sepLine);
				}
				friendInfo.sortInfo = sortInfo;
			}

			// The separator's sort key is its first char alone (empty for unnamed rows), so the sort
			// places it ahead of that letter's rows; its index is recorded in the sorted list.
			Collections.sort(DsmFriends);
			for (int i = 0; i < DsmFriends.size(); i++) {
				FriendInfoEntity row = (FriendInfoEntity) DsmFriends.get(i);
				if (row.type == 1) {
					mSperatorCharIndex.put(row.name, Integer.valueOf(i));
				}
			}
			// Both fields share one list object, so updateListDataSet later replaces only the
			// mSectionList reference and leaves the saved full list intact.
			mSectionList = DsmFriends;
			mSectionTempList = mSectionList;
			notifyDataSetChanged();
			Log.d("wyg",
					(new StringBuilder("mSectionList.size---->")).append(
							mSectionList.size()).toString());
			mHandler.sendEmptyMessage(3);
		}
	}

	/**
	 * Reuses a recycled header view through its tag holder and inflates one only when none is
	 * given. getViewTypeCount keeps header and friend views from being swapped.
	 */
	private View createSperatorView(View view, FriendInfoEntity friendInfo) {
		SperatorViewHolder spvh = null;
		Log.d("wyg", (new StringBuilder("createSperatorView="))
				.append(friendInfo.toString()).toString());
		if (view == null) {
			view = mInflater.inflate(R.layout.friendlist_separator, null);
			spvh = new SperatorViewHolder(this);
			spvh.tv = (TextView) view.findViewById(R.id.friend_separate_title);
			view.setTag(spvh);
		} else {
			spvh = (SperatorViewHolder) view.getTag();
		}
		spvh.tv.setText(friendInfo.name);
		return view;
	}

	/**
	 * The colour is set on every bind so that a recycled view does not keep another row's
	 * selection colour.
	 */
	private View createView(View view, FriendInfoEntity friendInfo, int position) {
		ViewHolder vh = null;
		Log.d("wyg", (new StringBuilder("createView="))
				.append(friendInfo.toString()).toString());
		if (view == null) {
			view = mInflater.inflate(R.layout.friendlist_item, null);
			vh = new ViewHolder(this);
			vh.name = (TextView) view.findViewById(R.id.friendslist_item_name);
			vh.signature = (TextView) view
					.findViewById(R.id.friendslist_item_sign);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		vh.name.setText(friendInfo.name);
		if (this.selectedFriends.contains(friendInfo)) {
			vh.name.setTextColor(Color.GREEN);
			Log.i("change color:", "green");
		} else {
			vh.name.setTextColor(Color.GRAY);
			Log.i("change color:", "default");
		}
		vh.signature.setText(friendInfo.signature);
		return view;
	}

	public int getCount() {
		Log.d("md", (new StringBuilder()).append("mSectionList.size()")
				.append(
						mSectionList != null ? (new StringBuilder(String
								.valueOf(mSectionList.size()))).toString() : "0")
				.toString());
		return mSectionList != null ? mSectionList.size() : 0;
	}

	public FriendInfoEntity getItem(int position) {
		return mSectionList == null ? null
				: (FriendInfoEntity) mSectionList.get(position);
	}

	public long getItemId(int position) {
		return (long) position;
	}

	public int getItemViewType(int position) {
		return ((FriendInfoEntity) mSectionList.get(position)).type;
	}

	public List getSectionList() {
		return mSectionList;
	}

	public List getSectionTempList() {
		return mSectionTempList;
	}

	public List getSelectedList() {
		return selectedFriends;
	}

	public Map getSperatorCharIndexMap() {
		return mSperatorCharIndex;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("wyg", (new StringBuilder("getView-->>")).append(position)
				.toString());
		Log.d("wyg",
				((FriendInfoEntity) mSectionList.get(position)).toString());
		// A type other than 0 or 1 matches neither branch, and convertView is returned unchanged.
		if (getItemViewType(position) == 0)
			convertView = createView(convertView,
					(FriendInfoEntity) mSectionList.get(position), position);
		else if (getItemViewType(position) == 1)
			convertView = createSperatorView(convertView,
					(FriendInfoEntity) mSectionList.get(position));
		return convertView;
	}

	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Sends message 2 before the request. A nonzero dataID in the callback sends message 1, and a
	 * zero dataID feeds the parsed list into addDsmFriends on the handler's thread.
	 */
	public void initFriendList() {
		mSectionList = new ArrayList();
		mHandler.sendEmptyMessage(2);
		FriendListActoin friendlistAction = new FriendListActoin(
				new DataCallback() {
					public void setData(int dataID, Object data) {
						if (dataID != 0) {
							mHandler.sendEmptyMessage(1);
						} else {
							// the list is replaced on the handler's (UI) thread
							final FriendListInfo friendInfo = (FriendListInfo) data;
							mHandler.post(new Runnable() {
								public void run() {
									addDsmFriends(friendInfo.firndList);
								}
							});
						}
					}
				});
		friendlistAction.getFriendList("", null, WebSiteActivity.getAccountID());
	}

	/**
	 * Only type 0 rows are enabled, so header rows take no list clicks.
	 */
	public boolean isEnabled(int position) {
		return getItemViewType(position) == 0;
	}

	/**
	 * Toggles the friend at position in the selection and recolours its name at once. The view
	 * must be a friend row, and position indexes the currently shown list.
	 */
	public void onClick(View view, int position) {

		TextView childView = (TextView) view
				.findViewById(R.id.friendslist_item_name);
		if (this.selectedFriends.contains(this.getItem(position))) {
			this.selectedFriends.remove(this.getItem(position));
			childView.setTextColor(Color.GRAY);
		} else {
			this.selectedFriends.add(this.getItem(position));
			childView.setTextColor(Color.GREEN);
		}
	}

	public void updateAdapter() {
		mSectionList = mSectionTempList;
		notifyDataSetChanged();
	}

	/**
	 * Shows searchList as given, with no headers added and no positions recomputed, so
	 * getSperatorCharIndexMap still describes the full list.
	 */
	public void updateListDataSet(List searchList) {
		mSectionList = searchList;
		notifyDataSetChanged();
	}

}
