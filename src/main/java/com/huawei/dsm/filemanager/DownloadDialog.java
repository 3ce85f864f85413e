/*
 * Builds an alert dialog that offers to download an app either from the market or from a web URL,
 * taking all of its text from string resources. The constructor runs setupDialog, which resolves
 * the app and package names, asks MarketIntents whether the market can open the package, and picks
 * the matching message. Both buttons share this class's onClick, which builds an intent and
 * launches it through startActivitySafely.
 */
package com.huawei.dsm.filemanager;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

public class DownloadDialog extends AlertDialog implements
		DialogInterface.OnClickListener {

	int packageNameRes;
	int urlRes;

	String appName;
	String packageName;

	Context context;
	String message;

	boolean marketAvailable;

	public DownloadDialog(Context context, int messageRes, int appNameRes,
			int packageNameRes, int urlRes) {
		super(context);
		this.context = context;
		setupDialog(messageRes, appNameRes, packageNameRes, urlRes);

	}

	protected void setupDialog(int messageRes, int appNameRes,
			int packageNameRes, int urlRes) {
		this.packageNameRes = packageNameRes;
		this.urlRes = urlRes;

		appName = context.getString(appNameRes);
		packageName = context.getString(this.packageNameRes);

		// This result changes only the message wording; the market button is added in both cases.
		marketAvailable = MarketIntents.canOpenMarket(context, packageName);

		StringBuilder sb = new StringBuilder();
		sb.append(context.getString(messageRes));
		sb.append(" ");
		if (marketAvailable) {
			sb.append(context.getString(
					R.string.oi_distribution_download_market_message, appName));
		} else {
			sb.append(context.getString(
					R.string.oi_distribution_download_message, appName));
		}
		message = sb.toString();

		setMessage(message);
		setTitle(context.getString(R.string.oi_distribution_download_title,
				appName));
		// setButton and setButton2 fill the BUTTON1 and BUTTON2 slots that onClick tests.
		setButton(context.getText(R.string.oi_distribution_download_market),
				this);
		setButton2(context.getText(R.string.oi_distribution_download_web), this);

	}

	/**
	 * Only ActivityNotFoundException is caught, and it is turned into a toast and a log entry; any
	 * other launch failure still propagates.
	 */
	public void startActivitySafely(Intent i) {
		try {
			context.startActivity(i);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, R.string.oi_distribution_update_error,
					Toast.LENGTH_SHORT).show();
			Log.e("StartSaveActivity", "Error starting second activity.", e);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		if (which == BUTTON1) {
			startActivitySafely(MarketIntents.buildMarketIntent(packageName));
		} else if (which == BUTTON2) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(context.getString(urlRes)));
			startActivitySafely(i);
		}
	}
}
