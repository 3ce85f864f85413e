/*
 * Shows an entry screen for a separate safe-box app, whose single button either opens the download
 * manager to fetch that app or launches it once it is installed. onResume re-checks installation
 * through updateButton and relabels the button. onClick then picks its action by comparing the
 * label with the download string, so the label is the only state linking the two. Download details
 * come from the "info" intent extra or, when that is absent, from a background fetch that fills
 * the info field for a later tap.
 */
package com.huawei.dsm.filemanager.advanced;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.download.DownloadManagerActivity;

import java.util.HashMap;

public class SafeBoxEntranceActivity extends Activity implements View.OnClickListener{

	private static final String PKG_NAME = "com.huawei.dsm.fileprotector";
	private Button mBtn;
	/**
	 * Holds the download URL and version for the app; it stays null until the launching intent or
	 * the fetch in onClick supplies it.
	 */
	DownloadApkInfoList.ApkInfo info;

	
	/**
	 * make safebox button
	 */
	private void updateButton() {
		PackageManager manager = getPackageManager();
		ApplicationInfo ai = null;
		try {
			// Throws NameNotFoundException when the package is not installed, which leaves ai null
			// so the button reads as a download.
			ai = manager.getApplicationInfo(PKG_NAME,
					PackageManager.GET_ACTIVITIES);
			if (ai != null) {
				SharedPreferences share = getSharedPreferences(
						"settings", MODE_PRIVATE);
				Editor edit = share.edit();
				// Once the app is found installed, the first-launch flag in the "settings"
				// preferences is cleared.
				edit.putBoolean("safebox_fist_luanch", false);
				edit.commit();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (ai == null) {
			mBtn.setText(R.string.download_rightnow);
		} else {
			mBtn.setText(R.string.use_rightnow);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			case R.id.button:
				// The label set by updateButton decides the branch: the download text means the
				// app was not installed at the last resume.
				if (((Button)v).getText().equals(getString(R.string.download_rightnow))) {
					HttpServerResultEntity ee = new HttpServerResultEntity();
					ee.setName(getString(R.string.adv_grid_safe_box));
					ee.setDownloadIconId(R.drawable.adv_safe_box);
					ee.setSize("0.50M");
					if (info != null) {
						ee.setUrl(info.url);
						ee.setVersion(info.version);
					} else {
						Toast.makeText(SafeBoxEntranceActivity.this, R.string.download_unavailable, Toast.LENGTH_SHORT).show();
						// No download starts on this tap; the fetched entry replaces info only
						// when one is found under that name, so the user must tap again.
						new GetApkInfoTask(new GetApkInfoListener() {
							@Override
							public void setApkInfoMap(HashMap map, String name) {
								if (map != null) {
									DownloadApkInfoList.ApkInfo info2 = (DownloadApkInfoList.ApkInfo)map.get(name);
									if (info2 != null) {
										info = info2;
									}
								}
							}
							
							@Override
							public void getApkInfoFail() {
								// ignore
							}
						}, "Android_AicoSafeBox_apk").start();
						
						break;
					}
					Intent intent3 = new Intent();
					intent3.setClass(this, DownloadManagerActivity.class);

					Bundle bundle3 = new Bundle();
					bundle3.putSerializable("load_entity",
							ee);
					bundle3.putSerializable("listener",
							new DownloadListener(null));
					intent3.putExtra("checkDB", false);
					intent3.putExtras(bundle3);
					startActivity(intent3);
				} else {
					try {
					Intent i = getPackageManager().getLaunchIntentForPackage(PKG_NAME);
					this.startActivity(i);
					} catch (Exception e) {
					}
					return;
				}
				break;
			case R.id.back_icon:
				finish();
				break;
		
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safebox_layout);
		
		TextView title = (TextView)findViewById(R.id.main_title);
		title.setText(R.string.adv_grid_safe_box);
		
		info = (DownloadApkInfoList.ApkInfo) getIntent().getSerializableExtra("info");
		
		mBtn = (Button)findViewById(R.id.button);
		mBtn.setOnClickListener(this);
		findViewById(R.id.back_icon).setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		updateButton();
		super.onResume();
	}
	
	
	
	
}
