/*
 * Shows the connection details of either the FTP server (type 1) or the HTTP server (type 2) in a
 * dialog without a title bar, reading user name, password and port from the shared settings file.
 * The constructor inflates the layout, finds every view, registers this dialog as the click
 * listener of all three buttons and the close icon, and then calls the fill method for the type.
 * The HTTP variant also builds an FTP login URL from the host and writes it back into the same
 * settings file. Any click dismisses the dialog; the share button then sends the displayed values
 * as text through a chooser.
 */
package com.huawei.dsm.filemanager.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.ftp.Defaults;
import com.huawei.dsm.filemanager.http.IJettyEditor;

public class Credentials extends Dialog implements android.view.View.OnClickListener  {
    
    public Credentials(Context context, String url, int type) {
        super(context);
        myContext = context;
        host = url;
        dialogType = type;
        
        // Android only accepts a window feature request before content is set, so this call has to
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.server_start_notify_dialog);

        // Views can only be found once the layout is set, so these lookups must follow
        // setContentView.
        dialog_content = (TextView) findViewById(R.id.dialog_content);
        dialog_title = (TextView)findViewById(R.id.dialog_title);
        this.url = (TextView) findViewById(R.id.url);
        userName = (TextView) findViewById(R.id.user_name);
        password = (TextView) findViewById(R.id.password);
        port_view = (TextView) findViewById(R.id.port);
       
        // All four clickable views share one listener, so onClick tells them apart by view id.
        button1 = (Button) findViewById(R.id.btn_ok);
        button1.setOnClickListener(this);
        button2 = (Button) findViewById(R.id.btn_share);
        button2.setOnClickListener(this);
        button3 = (Button) findViewById(R.id.btn_cancel);
        button3.setOnClickListener(this);
        
        iconclose = (ImageView) findViewById(R.id.iconclose);
        iconclose.setOnClickListener(this);
        
        // 1: FTP server dialog, 2: HTTP server dialog
        if (dialogType == 1) {
            // With any other type, the views keep whatever text the layout gives them.
            showFtpInfo();
        } else if (dialogType == 2) {
            showHttpInfo();
        }
        
    }
    
    public void showFtpInfo() {
        dialog_title.setText(myContext.getResources().getText(R.string.settings_ftpsetting));
        dialog_content.setText(myContext.getResources().getText(R.string.ftp_description));
        SharedPreferences preferences = myContext.getSharedPreferences(
                Defaults.getSettingsName(), Defaults.getSettingsMode());
        
        String userNameValue = preferences.getString("username", defaultUsername);
        userName.setText(userNameValue);
        String passwordValue = preferences.getString("password", defaultPassword);
        password.setText(passwordValue);
        int port = preferences.getInt("portNum", Defaults.getPortNumber());
        port_view.setText(String.valueOf(port));
        if (!TextUtils.isEmpty(host)) {
            url.setText("ftp://" + host + ":" + String.valueOf(port));
        }
    }
    
    /**
     * The user name is read under "httpusername", but the password is read under "password", the
     * same key the FTP view reads.
     */
    public void showHttpInfo() {

        dialog_title.setText(myContext.getResources().getText(R.string.settings_httpsetting));
        dialog_content.setText(myContext.getResources().getText(R.string.http_description));
        SharedPreferences preferences = myContext.getSharedPreferences(
                Defaults.getSettingsName(), Defaults.getSettingsMode());
        
        // The port key comes from a string resource rather than a literal, and defaults to 8080
        // when nothing is stored.
        int port = preferences.getInt(myContext.getText(R.string.pref_port_key).toString(), 8080);
        port_view.setText(String.valueOf(port));
        String userNameValue = preferences.getString("httpusername",
                defaultUsername);
        userName.setText(userNameValue);
        String keyConsolePwd = myContext.getText(R.string.pref_console_pwd_key).toString();
        String defaultConsolePwd = myContext.getText(R.string.pref_console_pwd_value)
                .toString();
        String passwordValue = preferences.getString("password",
                defaultPassword);
        password.setText(passwordValue);
        if (!TextUtils.isEmpty(host)) {
            // The host is shown unchanged here, while the FTP URL below uses only its address
            // part.
            url.setText(host);
            String port_ftp = String.valueOf(preferences.getInt("portNum", Defaults.getPortNumber()));
            String ftpUserValue = preferences.getString("username", defaultUsername);
            String ftpPasswordValue = preferences.getString("password", defaultPassword);
            // host has the form "http://<ip>:<port>"
            String ip = host.substring(7, host.lastIndexOf(":"));
            String ftpurl = "ftp://" + ftpUserValue + ":" + ftpPasswordValue + "@" + ip + ":" + port_ftp + "/";
            // The logged form leaves out the password part of the URL.
            Log.i("ShareDialog", "dialog ftp url is" + "ftp://" + ftpUserValue + "@" + ip + ":" + port_ftp + "/");
            if (!TextUtils.isEmpty(ftpurl)) {
                // store the FTP login url together with the credentials
                SharedPreferences ftpSharedPreferences = myContext.getSharedPreferences(
                        Defaults.getSettingsName(), Defaults.getSettingsMode());
                // The user name and password just read are written back, so after the first HTTP
                // dialog the default values become stored ones; commit writes synchronously.
                SharedPreferences.Editor editor = ftpSharedPreferences.edit();
                editor.putString("ftpurl", ftpurl);
                editor.putString("username", ftpUserValue);
                editor.putString("password", ftpPasswordValue);
                editor.commit();
            }
        }
    }
    
    private Context myContext;

    private TextView dialog_content;
    private TextView dialog_title;

    private TextView url;
    private TextView userName;
    private TextView password;
    private TextView port_view;

    private Button button2;
    private Button button3;
    
    private Button button1;

    private ImageView iconclose;

    private String host;
    public int dialogType;

    /**
     * Fallbacks that both show methods use when the settings have no stored user name or password.
     */
    public static String defaultUsername = "dsmuser";
    public static String defaultPassword = "dsmuser";

    @Override
    public void onClick(View v) {
        // Dismissal comes first for every click, so the OK button and the close icon need no
        // further handling.
        dismiss();

        // Cancel opens the editor only for the HTTP dialog; for FTP it just closes.
        if (v.getId() == R.id.btn_cancel && dialogType == 2) {
            IJettyEditor.show(myContext);
        }

        if (v.getId() == R.id.btn_share) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            // The text is built from what the views currently show, so it matches whichever fill
            // method ran; each resource label is placed directly before its value.
            sendIntent.putExtra(Intent.EXTRA_TEXT, dialog_content.getText() + "\n" +
                    url.getText() + "\n" +
                    myContext.getResources().getString(R.string.user_name) +
                    userName.getText() + "\n" +
                    myContext.getResources().getString(R.string.password) +
                    password.getText() + "\n" +
                    myContext.getResources().getString(R.string.none_ssl_port)+
                    port_view.getText());
            sendIntent.setType("*/*");
            myContext.startActivity(Intent.createChooser(sendIntent, myContext.getResources()
                    .getString(R.string.share_lable)));
        }
    }
}
