/*
 * A folder picker for the copy and move actions. It lists the catalogs of the current account
 * through WebSiteFolderAdatpter. Tapping a row opens that catalog, and the back row opens the
 * parent. The adapter holds which catalog is being browsed; the activity reads it only when the
 * option button is pressed. That button returns the current catalog ID under
 * "COPY_MOVE_CATALOG_ID_KEY" with RESULT_OK, while the cancel button finishes with no result set.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.util.model.DiskCatalogInfo;

/**
 * 复制文件到某一个目录
 */

public class WebSiteCopyMoveActivity extends Activity implements View.OnClickListener {

	private ListView mFolderListView;
	WebSiteFolderAdatpter mDataAdapter;
	private Button mBancelButton;

	public String getCatalogID() {
		return mCatalogID;
	}

	private LinearLayout mBack;

	/**
	 * Starts as "root" and changes only when the option button copies the adapter's current
	 * catalog into it, just before the result is returned.
	 */
	private String mCatalogID = "root";

	public void setCatalogID(String mCatalogID) {
		this.mCatalogID = mCatalogID;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.option_button:
			// The destination is the catalog being browsed, so the user picks a folder by opening
			// it, not by tapping its row.
			setCatalogID(mDataAdapter.getCurrentCatalogID());
			Intent intent = new Intent();
			intent.putExtra("COPY_MOVE_CATALOG_ID_KEY", getCatalogID());
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case R.id.layot_back_to_parent:
			if (mDataAdapter != null) {
				String parentCatalogID = mDataAdapter.getParentCatalogID();
				// TextUtils.isEmpty also covers null, so an empty or missing parent ID means the
				// top has been reached and nothing is fetched.
				if (!TextUtils.isEmpty(parentCatalogID)) {
					mDataAdapter.getWebSiteData(WebSiteActivity.getAccountID(), parentCatalogID, "-1", "", "", "0");
					// The current ID is updated with the fetch so that a later pick returns the
					// parent now on screen.
					mDataAdapter.setCurrentCatalogID(parentCatalogID);
				}
			}
			break;
		case R.id.cancel_button:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.website_copy_move);
		Button optionBtn = (Button) findViewById(R.id.option_button);
		optionBtn.setOnClickListener(this);
		mFolderListView = (ListView) findViewById(R.id.option_listview);
		mDataAdapter = new WebSiteFolderAdatpter(this, WebSiteActivity.getAccountID(), optionBtn);
		mFolderListView.setAdapter(mDataAdapter);
		mFolderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes catalogList directly, so the rows the adapter shows
				// must match catalogList one to one and in the same order.
				DiskCatalogInfo catalogInfo = (DiskCatalogInfo) mDataAdapter.getData().catalogList.get(position);
				String catalogID = catalogInfo.catalogID;
				mDataAdapter.setCurrentCatalogID(catalogID);
				mDataAdapter.getWebSiteData(WebSiteActivity.getAccountID(), mDataAdapter.getCurrentCatalogID(), "-1", "", "", "0");
				Log.i("WebSiteCopyMove", "set copy catalog id is " + catalogID);
			}
		});

		mBack = (LinearLayout) findViewById(R.id.layot_back_to_parent);
		mBack.setOnClickListener(this);

		mBancelButton = (Button) findViewById(R.id.cancel_button);
		mBancelButton.setOnClickListener(this);
		super.onCreate(savedInstanceState);
	}
}
