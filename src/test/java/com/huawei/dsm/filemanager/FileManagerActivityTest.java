/*
 * Runs FileManagerActivity on its own over files in external storage and checks listing order,
 * folder navigation with the two-press exit, the dot-file setting, how files open, size sorting,
 * toolbar selection and grid mode, refresh and exit, the pick-file and pick-directory modes, and
 * share credentials built from the device id. Listing happens on a background scan thread, so
 * every step that rescans is followed by waitScan. The static helpers write, waitScan, rows, start
 * and click are also used by DsmFileManagerTest.
 */
package com.huawei.dsm.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.huawei.dsm.filemanager.ftp.Defaults;
import com.huawei.dsm.filemanager.local.ImagesViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileManagerActivityTest {
    private File sd;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        sd = Environment.getExternalStorageDirectory();
        // Fixture: a music folder holding one file, b.txt of 100 bytes, d.txt of 1 byte, a.zip of
        // 10 bytes, and a dot file that is hidden by default.
        new File(sd, "music").mkdirs();
        write(new File(sd, "music/song.mp3"), 1);
        write(new File(sd, "b.txt"), 100);
        write(new File(sd, "d.txt"), 1);
        write(new File(sd, "a.zip"), 10);
        write(new File(sd, ".hidden"), 1);
    }

    /**
     * Writes size zero bytes, creating or replacing the file.
     */
    static void write(File f, int size) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
    }

    /** Waits until the scan thread has delivered its listing to the main thread. */
    static void waitScan(FileManagerActivity a) throws Exception {
        // Reads the private scanThread field by reflection; the activity clears it once the
        // listing is delivered, so null means the scan is done. Up to 200 rounds of 20 ms (about 4
        // s), each running main-looper work so the delivery posted there can take place.
        Field f = FileManagerActivity.class.getDeclaredField("scanThread");
        f.setAccessible(true);
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (f.get(a) == null) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("scan did not finish");
    }

    /**
     * Row labels in adapter order, which is the order shown on screen.
     */
    static List<String> rows(FileManagerActivity a) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < a.fileListAdapter.getCount(); i++) {
            names.add(a.fileListAdapter.getText(i).getText());
        }
        return names;
    }

    static FileManagerActivity start(Intent intent) throws Exception {
        FileManagerActivity a = Robolectric.buildActivity(FileManagerActivity.class, intent).setup().get();
        waitScan(a);
        return a;
    }

    /**
     * Finds the row by its label and clicks it through the ListView shadow, then waits because
     * entering a folder starts a new scan.
     */
    static void click(FileManagerActivity a, String name) throws Exception {
        int i = rows(a).indexOf(name);
        shadowOf(a.getListView()).performItemClick(i);
        waitScan(a);
    }

    static boolean back(Activity a) {
        return a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void listsStorageFoldersFirstEntersAndGoesBackThenExitsOnSecondPress() throws Exception {
        FileManagerActivity a = start(new Intent());
        // Folders come first, and .hidden is missing because show_point_file is off.
        assertEquals(Arrays.asList("music", "b.txt", "d.txt", "a.zip"), rows(a));

        click(a, "music");
        assertEquals(Arrays.asList("song.mp3"), rows(a));
        // Back from music returns to the storage root and rescans it.
        back(a);
        waitScan(a);
        assertEquals(sd, a.currentDirectory);

        // the start folder counts two steps up before the exit prompt
        back(a);
        waitScan(a);
        back(a);
        waitScan(a);
        // After the two steps up, this press only shows exist_last_toast; the press after it
        // finishes the activity.
        back(a);
        assertFalse(a.isFinishing());
        assertEquals(a.getString(R.string.exist_last_toast), ShadowToast.getTextOfLatestToast());
        back(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void dotFilesShowWhenTheSettingIsOn() throws Exception {
        // The preference is set before start so the very first scan includes dot files.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE)
                .edit().putBoolean("show_point_file", true).commit();
        FileManagerActivity a = start(new Intent());
        assertTrue(rows(a).contains(".hidden"));
    }

    @Test
    public void opensAFileWithItsMimeTypeAndImagesInTheViewer() throws Exception {
        // c.jpg is written before start so it appears in the first listing.
        write(new File(sd, "c.jpg"), 5);
        FileManagerActivity a = start(new Intent());
        click(a, "b.txt");
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // A text file leaves through ACTION_VIEW with the MIME type taken from its extension,
        // text/plain for .txt, while an image goes to ImagesViewActivity instead.
        assertEquals("text/plain", view.getType());
        assertEquals(Uri.fromFile(new File(sd, "b.txt")), view.getData());

        click(a, "c.jpg");
        Intent image = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagesViewActivity.class.getName(), image.getComponent().getClassName());
    }

    @Test
    public void sortDialogSortsBySizeAscendingAndDescending() throws Exception {
        FileManagerActivity a = start(new Intent());
        // Menu item 19 opens the sort dialog; choice 2 is picked and the positive button applies
        // it.
        assertTrue(shadowOf(a).clickMenuItem(19));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitScan(a);
        // The folder stays first and a.zip last in both orders; only d.txt (1 B) and b.txt (100 B)
        // swap: the positive button gives 1 then 100, the neutral button 100 then 1.
        assertEquals(Arrays.asList("music", "d.txt", "b.txt", "a.zip"), rows(a));

        assertTrue(shadowOf(a).clickMenuItem(19));
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitScan(a);
        assertEquals(Arrays.asList("music", "b.txt", "d.txt", "a.zip"), rows(a));
    }

    @Test
    public void toolbarShowsSelectsOneAndAllSwitchesToGridAndHides() throws Exception {
        FileManagerActivity a = start(new Intent());
        shadowOf(a).clickMenuItem(21);
        View toolbar = a.findViewById(R.id.list_main);
        assertEquals(View.VISIBLE, toolbar.getVisibility());

        // Row 1 is b.txt in the default order, so ticking its checkbox puts exactly that path into
        // selectedPaths.
        View row = a.fileListAdapter.getView(1, null, a.getListView());
        ((CheckBox) row.findViewById(R.id.chkbox)).performClick();
        assertEquals(Arrays.asList(new File(sd, "b.txt").getPath()), a.fileListAdapter.selectedPaths);

        GridView tools = (GridView) a.findViewById(R.id.toolbar_grid);
        // Toolbar tile 8 selects every row: the music folder plus three files makes 4.
        tools.performItemClick(null, 8, 8);
        assertEquals(4, a.fileListAdapter.selectedPaths.size());

        // Tile 7 swaps the list for the grid and stores isGrid true in the "GridOrList"
        // preferences.
        tools.performItemClick(null, 7, 7);
        assertEquals(View.VISIBLE, a.gridView.getVisibility());
        assertEquals(View.GONE, a.getListView().getVisibility());
        assertTrue(a.getSharedPreferences("GridOrList", Context.MODE_PRIVATE).getBoolean("isGrid", false));

        shadowOf(a).clickMenuItem(22);
        assertEquals(View.GONE, toolbar.getVisibility());
    }

    @Test
    public void refreshShowsNewFilesAndExitFinishesAndBroadcasts() throws Exception {
        FileManagerActivity a = start(new Intent());
        // e.txt is written after the first scan, so it only appears once menu item 40 rescans.
        write(new File(sd, "e.txt"), 1);
        shadowOf(a).clickMenuItem(40);
        waitScan(a);
        assertTrue(rows(a).contains("e.txt"));

        // Menu item 31 asks for confirmation; after the positive button and a looper run the
        // activity finishes and its latest broadcast is "exit", the action that closes the tab
        // host in DsmFileManagerTest.
        shadowOf(a).clickMenuItem(31);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("exit", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void pickFileReturnsTheTappedFile() throws Exception {
        // In PICK_FILE mode a tapped file fills the filename field instead of opening; button_pick
        // returns it as the result URI and finishes.
        FileManagerActivity a = start(new Intent("org.openintents.action.PICK_FILE"));
        click(a, "b.txt");
        assertEquals("b.txt", ((EditText) a.findViewById(R.id.filename)).getText().toString());
        ((Button) a.findViewById(R.id.button_pick)).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(Uri.fromFile(new File(sd, "b.txt")), shadowOf(a).getResultIntent().getData());
        assertTrue(a.isFinishing());
    }

    @Test
    public void pickDirectoryListsFoldersOnlyAndReturnsTheFolder() throws Exception {
        FileManagerActivity a = start(new Intent("org.openintents.action.PICK_DIRECTORY"));
        // PICK_DIRECTORY lists only folders; entering music and pressing pick returns music
        // itself.
        assertEquals(Arrays.asList("music"), rows(a));
        click(a, "music");
        ((Button) a.findViewById(R.id.button_pick)).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(Uri.fromFile(new File(sd, "music")), shadowOf(a).getResultIntent().getData());
    }

    @Test
    public void shareCredentialsComeFromADeviceIdOfAnyLength() throws Exception {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // A 5-digit id gives an empty user name and the whole id plus "dsm" as password.
        shadowOf(tm).setDeviceId("12345");
        start(new Intent());
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(Defaults.getSettingsName(), Defaults.getSettingsMode());
        assertEquals("", prefs.getString("username", null));
        assertEquals("12345dsm", prefs.getString("password", null));
        // the settings screen reads the same id when it opens
        Robolectric.buildActivity(NewSettingActivity.class).setup();

        // The preferences are cleared so the next start writes fresh values.
        prefs.edit().clear().commit();
        shadowOf(tm).setDeviceId("356938035643809");
        start(new Intent());
        // For the 15-digit 356938035643809 the password is the last six digits, 643809, and the
        // user name the six digits ending one before the last, 564380, each followed by "dsm".
        assertEquals("564380dsm", prefs.getString("username", null));
        assertEquals("643809dsm", prefs.getString("password", null));
    }
}
