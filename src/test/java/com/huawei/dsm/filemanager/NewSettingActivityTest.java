/*
 * Checks that the settings screen stores each user choice in shared preferences and carries out
 * its side effects: broadcasts, backup-folder creation, the HTTP and FTP share dialogs, and the
 * account flow. Preference changes are simulated by calling the registered change listener
 * directly. Confirmation and share dialogs are found through ShadowDialog and clicked, and then
 * the main looper is idled so any posted work runs before the assertions. Each test opens a fresh
 * activity after the shadow telephony manager has been given a fixed device ID.
 */
package com.huawei.dsm.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.Preference;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.huawei.dsm.filemanager.account.login.LoginActivity;
import com.huawei.dsm.filemanager.account.login.LoginLogic;
import com.huawei.dsm.filemanager.account.login.NewRegisterActivity;
import com.huawei.dsm.filemanager.ftp.Defaults;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewSettingActivityTest {

    private Context context;

    @Before
    public void device() {
        context = RuntimeEnvironment.getApplication();
        // This is set in the @Before method, so every activity opened by a test sees the same
        // device ID from creation on.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("356938035643809");
    }

    private NewSettingActivity open() {
        return Robolectric.buildActivity(NewSettingActivity.class).setup().get();
    }

    /** What a user's change of the preference does. */
    private static void change(Preference preference, Object value) {
        // Calling the listener directly skips the preference's own persistence, so any value the
        // test later reads from "setting" must have been written by the activity's listener.
        preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
    }

    private SharedPreferences setting() {
        return context.getSharedPreferences("setting", 0);
    }

    private List<Intent> broadcasts() {
        // Robolectric keeps every broadcast the application sent, in order, so the last element is
        // the most recent one.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    @Test
    public void themeDotFilesAndImageViewerAreStoredAndAnnounced() {
        NewSettingActivity settings = open();
        // Theme value "2" must be stored as the drawable id R.drawable.blue under "back" and
        // announced with a "changebg" broadcast.
        change(settings.themePreference, "2");
        assertEquals(R.drawable.blue, setting().getInt("back", -1));
        assertEquals("changebg", broadcasts().get(broadcasts().size() - 1).getAction());

        change(settings.showPointPreference, true);
        assertTrue(setting().getBoolean("show_point_file", false));
        assertEquals("refresh", broadcasts().get(broadcasts().size() - 1).getAction());

        change(settings.aicoImagePreference, false);
        assertFalse(setting().getBoolean("filter_is_aico_image", true));
    }

    @Test
    public void backupFolderIsCreatedOnlyInsideTheStorage() {
        NewSettingActivity settings = open();
        // This folder lies under the activity's storagePath, so the change below must accept it.
        File inside = new File(settings.storagePath, "mybackups");
        change(settings.backupDirPreference, inside.getPath());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(inside.isDirectory());
        assertEquals(inside.getPath(), setting().getString("commonbackuppath", null));

        // This path lies outside storagePath. It is confirmed the same way, but it must create
        // nothing and must leave the earlier stored path in place.
        change(settings.backupDirPreference, "/elsewhere/backups");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File("/elsewhere/backups").exists());
        assertEquals(inside.getPath(), setting().getString("commonbackuppath", null));
    }

    @Test
    public void httpAndFtpShareSettingsKeepTheirOwnPorts() {
        NewSettingActivity settings = open();
        // The HTTP dialog is opened through its click listener, and the values typed into its
        // fields are saved when btn_ok is clicked.
        settings.httpPreference.getOnPreferenceClickListener().onPreferenceClick(settings.httpPreference);
        Dialog http = ShadowDialog.getLatestDialog();
        ((EditText) http.findViewById(R.id.user_name)).setText("alice");
        ((EditText) http.findViewById(R.id.password)).setText("secret");
        ((EditText) http.findViewById(R.id.no_ssl_port)).setText("8181");
        http.findViewById(R.id.btn_ok).performClick();

        settings.ftpPreference.getOnPreferenceClickListener().onPreferenceClick(settings.ftpPreference);
        Dialog ftp = ShadowDialog.getLatestDialog();
        // The FTP dialog reuses the user name saved from the HTTP dialog but shows its own port,
        // the default from Defaults.getPortNumber, not 8181.
        assertEquals("alice", ((EditText) ftp.findViewById(R.id.user_name)).getText().toString());
        assertEquals(String.valueOf(Defaults.getPortNumber()),
                ((EditText) ftp.findViewById(R.id.no_ssl_port)).getText().toString());
        ((EditText) ftp.findViewById(R.id.no_ssl_port)).setText("2222");
        ftp.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Both servers write to the one file named by Defaults.getSettingsName. The HTTP port is
        // stored under the pref_port_key string and the FTP port under "portNum", so 8181 and 2222
        // do not overwrite each other.
        SharedPreferences share = context.getSharedPreferences(Defaults.getSettingsName(), 0);
        assertEquals(8181, share.getInt(context.getString(R.string.pref_port_key), 0));
        assertEquals(2222, share.getInt("portNum", 0));
        assertEquals("alice", settings.ftpPreference.getSummary());
    }

    @Test
    public void accountEntryRegistersFirstThenLogsInAndShowsTheAccount() {
        NewSettingActivity settings = open();
        // With no account stored yet, the account entry starts NewRegisterActivity for a result.
        settings.onPreferenceClick(settings.accountPreference);
        Intent register = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(NewRegisterActivity.class.getName(), register.getComponent().getClassName());

        Bundle msdn = new Bundle();
        msdn.putString("msdn", "86");
        // Once LoginLogic holds an account, the same click starts LoginActivity with the stored
        // user name and password as extras.
        LoginLogic.getInstance().setSyncAccount("13812345678", "secret1", msdn, settings);
        settings.onPreferenceClick(settings.accountPreference);
        Intent login = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("13812345678", login.getStringExtra("username"));
        assertEquals("secret1", login.getStringExtra("password"));

        // A result carrying "userID" must be stored under "AICOACCOUNT" and shown as the account
        // entry's summary.
        shadowOf(settings).receiveResult(login, 0, new Intent().putExtra("userID", "8613812345678"));
        assertEquals("8613812345678", setting().getString("AICOACCOUNT", null));
        assertEquals("8613812345678", settings.accountPreference.getSummary());
    }
}
