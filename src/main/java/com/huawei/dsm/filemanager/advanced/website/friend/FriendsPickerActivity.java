/*
 * Shows a friend-selection list whose adapter reports back through mHandler. Message 2 opens a
 * cancelable progress dialog, 3 closes it and refreshes the rows, and 1 closes it and shows a
 * failure toast. The selection state lives in the adapter: the activity only forwards row taps and
 * reads getSelectedList when OK is pressed. Touches on the index view jump the list to the
 * position mapped to the touched letter.
 */
package com.huawei.dsm.filemanager.advanced.website.friend;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;

import java.util.List;

/**
 * 选择好友: shows the friend list from the server with a letter index; tapping a friend selects
 * it, OK returns the selected friends as the String[] extras "names" and "numbers".
 */
public class FriendsPickerActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private FriendListAdapter mAdapter;
	private ListView mFriendList;
	/**
	 * Held so the dialog can be dismissed later; null while no dialog is showing.
	 */
	private ProgressDialog mProgress;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dismissProgress();
				Toast.makeText(FriendsPickerActivity.this, R.string.webdisk_request_fail, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				mProgress = ProgressDialog.show(FriendsPickerActivity.this, null,
						getString(R.string.webdisk_refreshing), true, true);
				break;
			case 3:
				dismissProgress();
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Clearing the field after dismiss makes repeated calls do nothing, for example message 1
	 * followed by onDestroy.
	 */
	private void dismissProgress() {
		if (mProgress != null) {
			mProgress.dismiss();
			mProgress = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends_picker);
		mFriendList = (ListView) findViewById(R.id.friends_picker_list);
		// The adapter gets mHandler so it can post messages 1 to 3 back to this activity.
		mAdapter = new FriendListAdapter(this, mHandler);
		mFriendList.setAdapter(mAdapter);
		mFriendList.setOnItemClickListener(this);
		((Button) findViewById(R.id.friends_picker_ok)).setOnClickListener(this);
		((Button) findViewById(R.id.friends_picker_cancel)).setOnClickListener(this);
		final FastScrollView index = (FastScrollView) findViewById(R.id.friends_picker_index);
		index.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				String key = index.getCharByPos(event.getY());
				// The map may be null, or the letter may be missing from it; either case gives
				// null, so the touch is consumed without moving the list.
				Integer position = key == null || mAdapter.getSperatorCharIndexMap() == null ? null
						: (Integer) mAdapter.getSperatorCharIndexMap().get(key);
				if (position != null) {
					mFriendList.setSelection(position.intValue());
				}
				// Returning true consumes every touch event on the index, so each move of a drag
				// selects again.
				return true;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mAdapter.onClick(view, position);
	}

	@Override
	public void onClick(View v) {
		// Cancel skips setResult, so the caller gets the default canceled result; both buttons
		// then finish the activity.
		if (v.getId() == R.id.friends_picker_ok) {
			List selected = mAdapter.getSelectedList();
			// names and numbers are parallel arrays: index i of each comes from the same selected
			// friend.
			String[] names = new String[selected.size()];
			String[] numbers = new String[selected.size()];
			for (int i = 0; i < selected.size(); i++) {
				FriendInfoEntity friend = (FriendInfoEntity) selected.get(i);
				names[i] = friend.name;
				numbers[i] = friend.phoneNo;
			}
			Intent intent = new Intent();
			intent.putExtra("names", names);
			intent.putExtra("numbers", numbers);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a showing dialog from outliving the activity window.
		dismissProgress();
		super.onDestroy();
	}
}
