/*
 * Builds the settings screen in code, grouping display, sharing and behaviour preferences, and
 * keeps account summaries in step with stored credentials. onCreate resolves the storage path,
 * applies the saved list background, swaps the XML screen loaded by the superclass for the built
 * one, and registers a "changebg" receiver; onDestroy unregisters it. A theme change stores a
 * background resource under "back" and broadcasts "changebg". The account entry starts a register
 * or login activity, whose result becomes the account summary. onResume reconciles that account
 * with the FTP/HTTP username kept in the Defaults settings file.
 */
package com.huawei.dsm.filemanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import com.huawei.android.dsm.notepad.util.NPMonitor.events.EventIds;
import com.huawei.android.dsm.notepad.util.NPMonitor.deviceinfo.MonitorEventInfo;
import com.huawei.dsm.filemanager.account.login.LoginActivity;
import com.huawei.dsm.filemanager.account.login.LoginLogic;
import com.huawei.dsm.filemanager.account.login.NewRegisterActivity;
import com.huawei.dsm.filemanager.ftp.Defaults;
import com.huawei.dsm.filemanager.util.Credentials;

/**
 * Main interface, setting.
 */
public class NewSettingActivity extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, View.OnClickListener {

    ListPreference themePreference;
    EditTextPreference backupDirPreference;
    /**
     * preference
     */
    PreferenceScreen preferenceScreen;
    PreferenceCategory displayCategory;
    PreferenceCategory shareCategory;
    PreferenceScreen httpPreference;
    PreferenceScreen ftpPreference;
    Preference accountPreference;
    PreferenceCategory behaviorCategory;
    CheckBoxPreference showPointPreference;
    CheckBoxPreference aicoImagePreference;
    /**
     * Filled by resolveAccountName and used as the fallback username for the HTTP and FTP
     * summaries; it stays null until some source yields a name, and it keeps an earlier value when
     * none does.
     */
    private String accountName;

    /**
     * Registered in onCreate for the "changebg" action and unregistered in onDestroy, so it lives
     * only while the activity exists.
     */
    private BroadcastReceiver changeBgReceiver = new BackgroundChangeReceiver(
            this);

    /**
     * Stores the returned account under "AICOACCOUNT" in the private "setting" file, which
     * loadAicoAccount reads back, and shows it as the account summary at once.
     */
    private void saveAicoAccount(String aicoAccount) {
        accountPreference.setSummary(aicoAccount);
        SharedPreferences sPrefrence = getSharedPreferences("setting",
                Context.MODE_PRIVATE);
        sPrefrence.edit().putString("AICOACCOUNT", aicoAccount).commit();
    }

    final void applyBackground() {
        int res;

        SharedPreferences sPrefrence = getSharedPreferences("setting",
                Context.MODE_PRIVATE);

        // -1 means no theme was ever chosen; the default theme stores 0, which still passes this
        // check.
        res = sPrefrence.getInt("back", -1);

        if (-1 != res) {
            getListView().setBackgroundResource(res);
        }
    }

    /**
     * Writes to the FTP/HTTP settings file named by Defaults, not to "setting", and pairs the new
     * username with Credentials.defaultPassword; both puts share one editor, so the single commit
     * stores both.
     */
    private void saveUsername(String username) {
        SharedPreferences sPrefrence = getSharedPreferences(
                Defaults.getSettingsName(), Defaults.getSettingsMode());

        final SharedPreferences.Editor editor = sPrefrence.edit();

        ftpPreference.setSummary(username);
        httpPreference.setSummary(username);

        editor.putString("username", username);
        editor.putString("password", Credentials.defaultPassword).commit();
    }

    public String storagePath = "";

    /**
     * Must run before buildPreferences, because the backup-path default and summary are built from
     * this value.
     */
    private void initStoragePath() {
        storagePath = Environment.getExternalStorageDirectory().toString();
    }

    private PreferenceScreen buildPreferences() {
        SharedPreferences sPrefrence = getSharedPreferences("setting",
                Context.MODE_PRIVATE);

        // Created in code; setPreferenceScreen in onCreate swaps it in for the XML screen that the
        // superclass onCreate added.
        preferenceScreen = getPreferenceManager().createPreferenceScreen(this);

        displayCategory = new PreferenceCategory(this);
        displayCategory.setTitle(R.string.settings_show_title);

        preferenceScreen.addPreference(displayCategory);

        themePreference = new ListPreference(this);
        themePreference.setEntries(R.array.entries_list_preference);
        themePreference
                .setEntryValues(R.array.entryvalues_list_preference);
        themePreference.setDialogTitle(R.string.settings_selectbg);
        themePreference.setKey("theme_list_preference");
        themePreference.setTitle(R.string.settings_maintitle);
        themePreference.setSummary(R.string.settings_main_title_bgandcolor);
        String[] xKb = getResources().getStringArray(
                R.array.entryvalues_list_preference);
        // The default is the first entry value of the same array the list offers, so it is one of
        // the choices.
        themePreference.setDefaultValue(xKb[0]);
        themePreference.setOnPreferenceClickListener(this);
        themePreference.setOnPreferenceChangeListener(this);

        displayCategory.addPreference(themePreference);

        shareCategory = new PreferenceCategory(this);
        shareCategory.setTitle(R.string.settings_web_sharesetting);

        preferenceScreen.addPreference(shareCategory);

        httpPreference = getPreferenceManager().createPreferenceScreen(this);
        httpPreference.setOnPreferenceClickListener(new HelpPreferenceClickListener(
                this));
        httpPreference.setTitle(R.string.settings_web_httpsetting);
        // httpPreference must be assigned before this call, since updateHttpSummary writes to it;
        // the same holds for ftpPreference and updateFtpSummary.
        updateHttpSummary();
        shareCategory.addPreference(httpPreference);

        ftpPreference = getPreferenceManager().createPreferenceScreen(this);
        ftpPreference.setTitle(R.string.settings_web_ftpsetting);
        ftpPreference
                .setOnPreferenceClickListener(new PreferenceDialogClickListener(
                        this));
        updateFtpSummary();
        shareCategory.addPreference(ftpPreference);

        accountPreference = new Preference(this);
        accountPreference.setKey("list_preference_forth");
        accountPreference.setTitle(R.string.settings_web_DSMsetting);
        shareCategory.addPreference(accountPreference);
        accountPreference.setOnPreferenceClickListener(this);
        ContentValues syncAccount = LoginLogic.getInstance().getSyncAccount(
                this);
        // The summary is msdn followed by username only when both are non-empty; a sync account
        // with either field empty leaves the summary unset, and no sync account shows the unset
        // text.
        if (syncAccount != null) {
            String msdn = syncAccount.getAsString("msdn");
            String userName = syncAccount.getAsString("username");
            if (!(TextUtils.isEmpty(msdn) || TextUtils.isEmpty(userName))) {
                accountPreference.setSummary(msdn + userName);
            }
        } else {
            accountPreference.setSummary(R.string.settings_unsetting);
        }

        behaviorCategory = new PreferenceCategory(this);
        behaviorCategory.setTitle(R.string.settings_behavior_setting);

        preferenceScreen.addPreference(behaviorCategory);

        backupDirPreference = new EditTextPreference(NewSettingActivity.this);
        backupDirPreference.setDialogTitle(R.string.settings_selectbackdir);
        backupDirPreference.setKey("edittext_preference");
        backupDirPreference.setTitle(R.string.settings_backup_dir);
        backupDirPreference
                .setDialogMessage(R.string.settings_selectbackdir_asfollows);
        backupDirPreference.setOnPreferenceChangeListener(this);
        backupDirPreference.setOnPreferenceClickListener(this);

        // The default path is storagePath/dsmbackups/app, so /mnt/sdcard gives
        // /mnt/sdcard/dsmbackups/app.
        backupDirPreference.setDefaultValue(storagePath + File.separator
                + "dsmbackups" + File.separator
                + "app");
        Log.i("hello", storagePath + File.separator
                + "dsmbackups" + File.separator
                + "app");

        behaviorCategory.addPreference(backupDirPreference);

        // The summary shows the saved "commonbackuppath" from "setting", or the same default path
        // when none is saved.
        backupDirPreference
                .setSummary(sPrefrence
                        .getString(
                                "commonbackuppath",
                                storagePath
                                        + File.separator
                                        + "dsmbackups"
                                        + File.separator
                                        + "app"));

        // A Preference keeps one change listener, so this replaces the activity that was set as
        // this preference's listener earlier.
        backupDirPreference
                .setOnPreferenceChangeListener(new BackupPathChangeListener(
                        NewSettingActivity.this, sPrefrence));
        // create the preference for switching show-point file mode
        showPointPreference = new CheckBoxPreference(this);
        showPointPreference.setKey("filter_show_point");
        showPointPreference.setTitle(R.string.settings_showpointdoc);
        showPointPreference.setSummaryOn(R.string.settings_summary_showpoint);
        showPointPreference.setSummaryOff(R.string.settings_summary_hindpoint);
        // The checked state is read from "setting" under "show_point_file" and is off by default.
        showPointPreference.setChecked(getSharedPreferences("setting",
                Context.MODE_PRIVATE).getBoolean("show_point_file",
                false));
        showPointPreference
                .setOnPreferenceChangeListener(new ShowPointFileChangeListener(
                        NewSettingActivity.this));
        behaviorCategory.addPreference(showPointPreference);

        // create the preference for filter aicoimage file
        aicoImagePreference = new CheckBoxPreference(this);
        aicoImagePreference.setKey("filter_is_aico_image");
        aicoImagePreference.setTitle(R.string.settings_is_aicoimages);
        aicoImagePreference
                .setSummaryOn(R.string.settings_summary_aicoimages_true);
        aicoImagePreference
                .setSummaryOff(R.string.settings_summary_aicoimages_false);
        // Filtering defaults to on when "filter_is_aico_image" has never been saved.
        aicoImagePreference.setChecked(getSharedPreferences("setting",
                Context.MODE_PRIVATE).getBoolean(
                "filter_is_aico_image", true));
        aicoImagePreference
                .setOnPreferenceChangeListener(new FilterAicoImageChangeListener(
                        NewSettingActivity.this));
        behaviorCategory.addPreference(aicoImagePreference);

        return preferenceScreen;
    }

    /**
     * With no sync account the user is sent to registration; otherwise the stored username,
     * password and msdn are passed to login. Request code 1 is the code onActivityResult checks.
     */
    private void startAccountActivity() {
        Intent intent = new Intent();

        ContentValues syncAccount = LoginLogic.getInstance().getSyncAccount(
                this);

        if (syncAccount == null) {
            intent.setClass(this, NewRegisterActivity.class);
        } else {
            String username = syncAccount.getAsString("username");
            String password = syncAccount.getAsString("password");
            String msdn = syncAccount.getAsString("msdn");
            intent.putExtra("username", username);
            intent.putExtra("password", password);
            intent.putExtra("msdn", msdn);
            intent.setClass(this, LoginActivity.class);
        }
        startActivityForResult(intent, 1);
    }

    /**
     * Resolves accountName first so it can stand in when the Defaults settings file has no
     * "username"; a stored username takes precedence.
     */
    private void updateHttpSummary() {
        SharedPreferences sPrefrence = getSharedPreferences(
                Defaults.getSettingsName(), Defaults.getSettingsMode());

        resolveAccountName();

        String username = sPrefrence.getString("username",
                accountName);
        httpPreference.setSummary(username);
    }

    private void updateFtpSummary() {
        SharedPreferences sPrefrence = getSharedPreferences(
                Defaults.getSettingsName(), Defaults.getSettingsMode());

        resolveAccountName();

        String username = sPrefrence.getString("username",
                accountName);
        ftpPreference.setSummary(username);
    }

    /**
     * resolveAccountName is called only for its effect on the field; the local accountName here
     * shadows that field and holds the stored "AICOACCOUNT", which is empty when none is saved.
     */
    private String loadAicoAccount() {
        SharedPreferences sPrefrence = getSharedPreferences("setting",
                Context.MODE_PRIVATE);

        resolveAccountName();
        String accountName = sPrefrence.getString("AICOACCOUNT", "");
        accountPreference.setSummary(accountName);

        return accountName;
    }

    /**
     * Returns false when the stored credentials are one of the generated default ones.
     */
    private boolean hasCustomCredentials() {
        boolean flag = false;

        SharedPreferences sPrefrence = getSharedPreferences(
                Defaults.getSettingsName(), Defaults.getSettingsMode());
        String u = sPrefrence.getString("username", "");
        String p = sPrefrence.getString("password", "");
        String defaultPassword = Credentials.defaultPassword;

        AccountManager manager = AccountManager.get(this);
        Account[] accounts = manager
                .getAccountsByType("com.google");

        String id = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
                .getDeviceId();
        // The generated name is characters 8 to 13 of the device id plus "dsm"; a shorter or
        // missing id gives none.
        String uname = id != null && id.length() >= 14 ? id.substring(8, 14) + "dsm" : "";
        if (u.equals(uname) && p.equals(defaultPassword)) {
            return false;
        } else if (accounts != null && accounts.length > 0
                && u.equals(accounts[0].name.split("@")[0])
                && p.equals(defaultPassword)) {
            return false;
        } else {
            flag = true;
        }

        return flag;
    }

    final void refreshAccountState() {

        // With no saved account, the summaries simply refresh from the stored settings.
        String accountName = loadAicoAccount();
        if (null == accountName || "".equals(accountName)) {
            refreshSummaries();
        } else {
            // When only default credentials exist, a saved account starting with "+" becomes the
            // FTP/HTTP username with the "+" removed: "+12345" saves "12345", while "12+345"
            // (index 2), or a name without "+", changes nothing. Custom credentials are left
            // alone, and only the summaries refresh.
            if (!hasCustomCredentials()) {
                int indexOf = accountName.indexOf("+");

                if (0 == indexOf) {
                    saveUsername(accountName.substring(indexOf + 1));
                }
            } else {
                refreshSummaries();
            }
        }

    }

    private void refreshSummaries() {
        updateFtpSummary();
        updateHttpSummary();
    }

    /**
     * Sources are tried in order: sync account, first Google account, then device id. A sync
     * account with msdn "+123" and username "abc" gives "123abc", because the first msdn character
     * is dropped. If either field is empty, the field keeps its old value and later sources are
     * not tried.
     */
    public void resolveAccountName() {
        ContentValues contentValues = LoginLogic.getInstance().getSyncAccount(
                this);
        AccountManager manager = AccountManager.get(this);
        Account[] accounts = manager
                .getAccountsByType("com.google");
        String id = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
                .getDeviceId();
        if (contentValues != null) {
            String msdn = contentValues.getAsString("msdn");
            String userName = contentValues.getAsString("username");
            if (!(TextUtils.isEmpty(msdn) || TextUtils.isEmpty(userName))) {
                String tMsdn = msdn.substring(1);
                accountName = tMsdn + userName;
            }
        } else if (accounts != null && accounts.length > 0) {
            accountName = accounts[0].name.split("@")[0];
        } else if (id != null && id.length() >= 14) {
            // A device id "123456789012345" gives characters 8 to 13, "901234", so the name is
            // "901234dsm".
            accountName = id.substring(8, 14) + "dsm";
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Handles only the request started by startAccountActivity, and only when it returns
        // result code 0.
        if (1 != requestCode) {
            return;
        }

        if (0 != resultCode) {
            return;
        }

        if (null != intent && null != intent.getExtras()) {

            // The "userID" extra is turned into a string; a missing or empty value leaves the
            // saved account unchanged.
            Object object = intent.getExtras().get("userID");

            if (null != object) {
                String aicoAccount = object.toString();
                if (!TextUtils.isEmpty(aicoAccount)) {
                    saveAicoAccount(aicoAccount);
                }
            }

        }

    }

    /**
     * {@inheritDoc}
     */
    public void onClick(View v) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: storagePath must be set before buildPreferences, and the list view
        // already exists once super.onCreate has loaded the XML screen, so the background can be
        // applied before the screen is replaced.
        initStoragePath();
        applyBackground();
        setPreferenceScreen(buildPreferences());
        IntentFilter filter = new IntentFilter("changebg");
        registerReceiver(changeBgReceiver, filter);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate; every created instance registers, so every
        // destroyed one must unregister.
        unregisterReceiver(changeBgReceiver);
        super.onDestroy();
    }

    /**
     * {@inheritDoc}
     */
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        // bg stays 0 for the default entry and for unknown values. For example, value "2" stores
        // R.drawable.blue under "back", and the "changebg" broadcast then lets the receiver react.
        int bg = 0;

        SharedPreferences sPrefrence = getSharedPreferences("setting",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPrefrence.edit();

        if (preference.getKey().equals("theme_list_preference")) {
            // Entry values must be numeric strings, because parseInt throws on anything else.
            switch (Integer.parseInt((String) newValue)) {
            case 0:
                Toast.makeText(this, R.string.settings_selectbg_defalt,
                        Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(this, R.string.settings_bghadchanged_dream,
                        Toast.LENGTH_SHORT).show();
                bg = R.drawable.dream;
                break;

            case 2:
                Toast.makeText(this, R.string.settings_bghadchanged_blue,
                        Toast.LENGTH_SHORT).show();
                bg = R.drawable.blue;
                break;

            default:
                break;

            }
            editor.putInt("back", bg).commit();
            Intent intent = new Intent("changebg");
            sendBroadcast(intent);

        } else if (preference.getKey().equals("list_preference_two")) {

        } else if (preference.getKey().equals("list_preference_thd")) {

        } else if (preference.getKey().equals("list_preference_forth")) {

        } else if (preference.getKey().equals("edittext_preference")) {

        }

        // Returning true on every path lets the theme list store the chosen value.
        return true;

    }

    /**
     * {@inheritDoc}
     */
    public boolean onPreferenceClick(Preference preference) {
        if (preference.getKey().equals("theme_list_preference")) {

        } else if (preference.getKey().equals("list_preference_two")) {
            Log.i("css", "http...");

        } else if (preference.getKey().equals("list_preference_thd")) {

        } else if (preference.getKey().equals("list_preference_forth")) {
            Log.i("yqc", "account...");

            // Only the account entry does real work on click: it opens register or login, whose
            // result comes back through onActivityResult.
            startAccountActivity();

        } else if (preference.getKey().equals("edittext_preference")) {

        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen, including after the account activity closes, so the
        // summaries reflect the latest saved account.
        refreshAccountState();
        MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_05);
    }

}
