/*
 * Dialog that edits the HTTP server's username, password, port and its Wi-Fi and stay-awake
 * options, stored in the preferences file named by Defaults. The constructor builds the views and
 * then loadSettings copies the stored values into them. OK validates the fields and commits them
 * back; Cancel discards the edits. The credential and port fields are locked while
 * HTTPServerActivity.httpServerStatus equals 3.
 */
package com.huawei.dsm.filemanager.util;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.advanced.HTTPServerActivity;
import com.huawei.dsm.filemanager.ftp.Defaults;

public class HttpSettingsDialog extends Dialog implements View.OnClickListener {

	//http server user name
	private EditText userNameField;

	//http server user pass word
	private EditText passwordField;

	//http port
	private EditText portField;

	//allow wifi
	private CheckBox wifiCheckBox;

	//stay awake
	private CheckBox powerCheckBox;

	//ok button
	private Button okButton;

	//cancel button
	private Button cancelButton;

	private Context context;

	//preference
	private SharedPreferences prefs;

	// 0 the HTTP share settings, 1 the FTP share settings (same fields, FTP port under "portNum")
	private int type;

	public HttpSettingsDialog(Context context) {
		this(context, 0);
	}

	public HttpSettingsDialog(Context context, int type) {
		super(context);
		this.type = type;
		// Order matters: setContentView must come before initViews, which looks views up in the
		// inflated layout, and loadSettings needs the fields that initViews assigns.
		this.context = context;
		// set dialog title
		setTitle(type == 1 ? R.string.settings_web_ftpsetting : R.string.http_setting);
		// generate view
		setContentView(R.layout.http_console);
		// initdata
		initViews();
		// load http setting
		loadSettings();

	}

	// init
	private void initViews() {
		userNameField = (EditText) findViewById(R.id.user_name);
		passwordField = (EditText) findViewById(R.id.password);
		portField = (EditText) findViewById(R.id.no_ssl_port);
		wifiCheckBox = (CheckBox) findViewById(R.id.wifi_chkbox);
		powerCheckBox = (CheckBox) findViewById(R.id.power_chkbox);
		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		// The server status is read once, when the dialog is built, so a change while it is open
		// does not unlock or lock the fields.
		if (type == 0 && HTTPServerActivity.httpServerStatus == 3) {
			userNameField.setEnabled(false);
			passwordField.setEnabled(false);
			portField.setEnabled(false);
		} else {
			userNameField.setEnabled(true);
			passwordField.setEnabled(true);
			portField.setEnabled(true);
		}
	}

	// check whether the input is valid
	private boolean areNonEmpty(String s1, String s2, String s3) {
		// TextUtils.isEmpty is true for null or zero length. Username and password are trimmed
		// first, so whitespace-only values count as empty; the port is not trimmed.
		return !TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2)
				&& !TextUtils.isEmpty(s3);
	}

	private String portKey() {
		return type == 1 ? "portNum" : context.getText(R.string.pref_port_key).toString();
	}

	// Load settings from Preferences into UI
	private void loadSettings() {
		prefs = context.getSharedPreferences(Defaults.getSettingsName(), Defaults.getSettingsMode());
		// Missing keys fall back to port 8080 (FTP: Defaults' port), the Credentials defaults and
		// both options enabled.
		int port = prefs.getInt(portKey(), type == 1 ? Defaults.getPortNumber() : 8080);
		String username = prefs.getString("username", Credentials.defaultUsername);
		String password = prefs.getString("password", Credentials.defaultPassword);
		boolean allowWifi = prefs.getBoolean("allowWifi", true);
		boolean stayAwake = prefs.getBoolean("stayAwake", true);

		userNameField.setText(username);
		passwordField.setText(password);
		portField.setText(Integer.toString(port));
		wifiCheckBox.setChecked(allowWifi);
		powerCheckBox.setChecked(stayAwake);
	}

	@Override
	public void onClick(View v) {
		// Any click other than Cancel is handled as OK; only those two buttons use this listener.
		if (v == cancelButton) {
			// click cancel button
			cancel();
		} else {
			// click ok button
			String username = userNameField.getText().toString().trim();
			String password = passwordField.getText().toString().trim();
			String port = portField.getText().toString();
			boolean allowWifi = wifiCheckBox.isChecked();
			boolean stayAwake = powerCheckBox.isChecked();

			if (!areNonEmpty(username, password, port)) {
				// if is not empty , the value should not null
				Toast.makeText(context, R.string.text_value_null,
						Toast.LENGTH_SHORT).show();
			} else if (port.length() < 4) {
				// A port shorter than four characters is rejected, so "80" shows this error while
				// "8080" passes.
				Toast.makeText(context, R.string.port_value_length_wrong,
						Toast.LENGTH_SHORT).show();
			} else {
				// if all is ok, set preference value into preference file
				int portNum = 0;
				try {
					// Four or more characters that do not parse as an int, such as "abcd" or
					// "99999999999", are rejected and nothing is saved.
					portNum = Integer.parseInt(port);
				} catch (Exception ex) {
					// Show an error and keep the dialog open for correction
					Toast.makeText(context, R.string.port_value_length_wrong,
							Toast.LENGTH_SHORT).show();
					return;
				}

				// Writes to the same file that loadSettings reads, so saved values show the next
				// time the dialog opens.
				SharedPreferences settings = context.getSharedPreferences(
						Defaults.getSettingsName(), Defaults.getSettingsMode());
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("username", username);
				editor.putString("password", password);
				editor.putInt(portKey(), portNum);
				editor.putBoolean("allowWifi", allowWifi);
				editor.putBoolean("stayAwake", stayAwake);
				// commit writes synchronously. The dialog closes only on this path; any rejected
				// input keeps it open for correction.
				editor.commit();
				dismiss();

			}
		}
	}
}
