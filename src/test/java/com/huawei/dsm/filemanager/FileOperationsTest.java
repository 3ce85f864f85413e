/*
 * Runs the file jobs of FileManagerActivity on real files in a work folder on external storage:
 * create, rename, delete, copy, move, backup, properties, zip and unzip, share and shortcuts,
 * favourites, tags and the safe box. setUp builds the folder and leaves an activity already inside
 * it, and the helpers below drive it through context-menu items carrying a list position, toolbar
 * tiles, and the latest dialog's name field and positive button. Jobs finish on other threads and
 * report through the main looper, so results are checked with waitFor, which runs the looper and
 * polls for up to 10 s.
 */
package com.huawei.dsm.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.huawei.dsm.filemanager.local.bookmark.BookmarkActivity;
import com.huawei.dsm.filemanager.util.compression.zipcls.StoredRar;
import com.huawei.dsm.filemanager.util.database.FavouritesFileDbHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

/** The local file operations of the browser tab, on real files in a folder of external storage. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileOperationsTest.FrameworkShowDialog.class)
public class FileOperationsTest {
    /**
     * Robolectric's showDialog calls onPrepareDialog once, before the dialog has its views; the
     * screen fills its dialogs there, so the framework's own showDialog is run instead.
     */
    @Implements(Activity.class)
    public static class FrameworkShowDialog extends ShadowActivity {
        /**
         * The activity this shadow stands behind, handed to the reflector.
         */
        @RealObject
        private Activity real;

        @Implementation
        @Override
        protected boolean showDialog(int id, android.os.Bundle args) {
            // The @Direct reflector calls Activity's own showDialog and bypasses this shadow, so
            // the call does not come back into this method.
            return Reflector.reflector(Shown.class, real).showDialog(id, args);
        }

        @ForType(Activity.class)
        interface Shown {
            @Direct
            boolean showDialog(int id, android.os.Bundle args);
        }
    }

    private File sd;
    private File dir;
    private FileManagerActivity activity;

    @Before
    public void setUp() throws IOException {
        sd = Environment.getExternalStorageDirectory();
        // StatFs queries on the storage path report 1000 total, free and available blocks.
        ShadowStatFs.registerStats(sd, 1000, 1000, 1000);
        dir = new File(sd, "work");
        new File(dir, "dest").mkdirs();
        write(new File(dir, "a.txt"), "alpha");
        write(new File(dir, "b.txt"), "bravo");
        write(new File(dir, "pics/c.txt"), "charlie");
        // open waits for the work row at the root and tap enters work and waits for a.txt, so
        // every test starts inside work with its listing loaded.
        activity = open(new Intent(), "work");
        tap(activity, "work", "a.txt");
    }

    // ---- jobs ----

    @Test
    public void newFolderFromTheMenuAndNewFileFromTheToolbar() {
        // Options item 5 opens a choice list where item 0 makes a folder; toolbar tile 9's list
        // item 1 makes a file. Both take the name from the foldername field.
        activity.onOptionsItemSelected(new RoboMenuItem(5));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        typeAndOk("docs");
        assertTrue(new File(dir, "docs").isDirectory());

        toolbar(9);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        typeAndOk("new.txt");
        assertTrue(new File(dir, "new.txt").isFile());
        waitFor(() -> names(activity).containsAll(Arrays.asList("docs", "new.txt")));
    }

    @Test
    public void renameOneKeepsTheExtensionAndClosesTheProgress() {
        // Context item 7 renames; the field starts with the full name, and typing only "first"
        // yields first.txt, so the extension is put back.
        context("a.txt", 7);
        assertEquals("a.txt", field(R.id.foldername).getText().toString());
        typeAndOk("first");
        waitFor(() -> new File(dir, "first.txt").exists() && names(activity).contains("first.txt"));
        assertFalse(new File(dir, "a.txt").exists());
        // The latest dialog is the job's progress, which must be closed once the rename is done.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void renameSelectionNumbersTheFollowingItems() {
        select("a.txt", "b.txt");
        toolbar(13);
        // With base "r" the first selected file becomes r.txt and the next r(1).txt; its "bravo"
        // content shows b.txt took the numbered name.
        typeAndOk("r");
        waitFor(() -> new File(dir, "r.txt").exists() && new File(dir, "r(1).txt").exists());
        assertEquals("bravo", read(new File(dir, "r(1).txt")));
    }

    @Test
    public void deleteOneAsksThenDeletes() {
        // Context item 6 asks first; ok confirms the delete.
        context("a.txt", 6);
        ok();
        waitFor(() -> !new File(dir, "a.txt").exists() && !names(activity).contains("a.txt"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deleteSelectionRemovesFoldersWithTheirFiles() {
        // pics still holds c.txt, so this removes a non-empty folder; the unselected a.txt
        // survives.
        select("pics", "b.txt");
        toolbar(12);
        ok();
        waitFor(() -> !new File(dir, "pics").exists() && !new File(dir, "b.txt").exists());
        assertTrue(new File(dir, "a.txt").exists());
    }

    @Test
    public void copyThroughThePickerThenCopyAgainGetsAFreeName() {
        // Context item 11 starts PICK_DIRECTORY for a result; the picker is a second
        // FileManagerActivity built from that intent and opened at the root.
        context("a.txt", 11);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("org.openintents.action.PICK_DIRECTORY", pick.intent.getAction());
        FileManagerActivity picker = open(new Intent(pick.intent), "dest");
        tap(picker, "dest", null);
        assertEquals(new File(dir, "dest"), picker.currentDirectory);
        picker.findViewById(R.id.button_pick).performClick();
        ShadowActivity picked = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, picked.getResultCode());
        // The picker's result code and intent are fed back as if it had returned, which starts the
        // copy into dest while the source stays.
        shadowOf(activity).receiveResult(pick.intent, picked.getResultCode(), picked.getResultIntent());
        waitFor(() -> new File(dir, "dest/a.txt").exists());
        assertTrue(new File(dir, "a.txt").exists());

        context("a.txt", 11);
        pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(dir, "dest"))));
        // Copying the same name into dest again uses copied_file_name formatted with a.txt,
        // leaving the existing dest/a.txt alone.
        String copy = activity.getString(R.string.copied_file_name, "a.txt");
        waitFor(() -> new File(dir, "dest/" + copy).exists());
    }

    @Test
    public void moveSelectionThroughThePicker() {
        select("a.txt", "pics");
        toolbar(10);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The move asks for its destination with request code 4; the result is supplied directly
        // with dest's URI.
        assertEquals(4, pick.requestCode);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(dir, "dest"))));
        // The folder moves with its contents, and both sources are gone afterwards.
        waitFor(() -> new File(dir, "dest/pics/c.txt").exists() && new File(dir, "dest/a.txt").exists());
        assertFalse(new File(dir, "a.txt").exists());
        assertFalse(new File(dir, "pics").exists());
    }

    @Test
    public void searchResultsAreCopiedAndMovedWhereThePickerIsLeft() throws IOException {
        write(new File(dir, "pics/deep/d.txt"), "delta");
        // as a closed progress dialog or a closed browser leaves it
        FileManagerActivity.copyCancelled = true;
        Intent copy = new Intent("org.openintents.action.PICK_SEARCH_COPY_DIRECTORY")
                .setData(Uri.fromFile(new File(dir, "pics")));
        // a folder opens the picker inside it; the breadcrumb leads to the destination
        FileManagerActivity picker = open(copy, "deep");
        picker.navigateTo(new File(dir, "dest"));
        picker.findViewById(R.id.button_pick).performClick();
        assertEquals("delta", read(new File(dir, "dest/pics/deep/d.txt")));
        assertTrue(new File(dir, "pics/c.txt").exists());
        assertTrue(picker.isFinishing());

        Intent move = new Intent("org.openintents.action.PICK_SEARCH_MOVE_DIRECTORY")
                .setData(Uri.fromFile(new File(dir, "b.txt")));
        // For a file the picker opens in its parent, work, where dest is listed; inside dest the
        // pics folder from the copy above is the row tap waits for.
        picker = open(move, "dest");
        tap(picker, "dest", "pics");
        picker.findViewById(R.id.button_pick).performClick();
        assertEquals("bravo", read(new File(dir, "dest/b.txt")));
        assertFalse(new File(dir, "b.txt").exists());
    }

    @Test
    public void backUpAFolderIntoTheBackupFolder() {
        // Context item 15 asks, and ok starts BACKUP_DIRECTORY for a result.
        context("pics", 15);
        ok();
        ShadowActivity.IntentForResult backup = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("org.openintents.action.BACKUP_DIRECTORY", backup.intent.getAction());
        // The chooser finishes at once with its result, so no row is waited for.
        FileManagerActivity chooser = open(new Intent(backup.intent), null);
        ShadowActivity chosen = shadowOf(chooser);
        assertTrue(chooser.isFinishing());
        shadowOf(activity).receiveResult(backup.intent, chosen.getResultCode(), chosen.getResultIntent());
        // The backup lands under dsmbackups/file/ followed by the folder name in the storage root.
        File copy = new File(sd, "dsmbackups/file/pics/c.txt");
        waitFor(copy::exists);
        assertEquals("charlie", read(copy));
    }

    @Test
    public void backUpAFolderWhoseNameBeginsTheBackupFolderPath() throws IOException {
        // ".../dsmbackups/file/dsm" begins with ".../dsm" but is not inside it
        write(new File(sd, "dsm/d.txt"), "delta");
        // Reopened so the new dsm folder is listed at the root and can be targeted.
        activity = open(new Intent(), "dsm");
        context("dsm", 15);
        ok();
        ShadowActivity.IntentForResult backup = shadowOf(activity).getNextStartedActivityForResult();
        ShadowActivity chosen = shadowOf(open(new Intent(backup.intent), null));
        shadowOf(activity).receiveResult(backup.intent, chosen.getResultCode(), chosen.getResultIntent());
        String done = activity.getString(R.string.menu_backup_path_is);
        // Completion is recognised by a toast starting with menu_backup_path_is.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith(done));
        assertEquals("delta", read(new File(sd, "dsmbackups/file/dsm/d.txt")));
    }

    @Test
    public void propertiesShowNameSizeDateAndRights() {
        context("a.txt", 17);
        // The properties dialog can show after the context action returns, so it is waited for.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(text(d, R.id.attrfilename).endsWith("a.txt"));
        // a.txt holds "alpha", 5 bytes, shown as "5 B"; writable reads yes, hidden reads no, and
        // the time ends in year-month-day hours:minutes:seconds.
        assertTrue(text(d, R.id.size).endsWith("5 B"));
        assertTrue(text(d, R.id.iswrite).endsWith(activity.getString(R.string.yes)));
        assertTrue(text(d, R.id.invisible).endsWith(activity.getString(R.string.no)));
        assertTrue(text(d, R.id.updatetime).matches(".* \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void zipOneAndZipTheSelection() throws IOException {
        // Context item 18 compresses; the name field starts as the folder name plus .zip.
        context("pics", 18);
        assertEquals("pics.zip", field(R.id.foldername).getText().toString());
        ok();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.file_compressed)));
        // Only file entries are listed, so the archive holds pics/c.txt with the folder name kept
        // as its prefix.
        assertEquals(Collections.singletonList("pics/c.txt"), zipFiles(new File(dir, "pics.zip")));
        assertFalse(activity.loadingDialog.isShowing());

        select("a.txt", "b.txt");
        toolbar(2);
        typeAndOk("two.zip");
        waitFor(() -> new File(dir, "two.zip").exists() && !activity.loadingDialog.isShowing());
        assertEquals(new HashSet<>(Arrays.asList("a.txt", "b.txt")), new HashSet<>(zipFiles(new File(dir, "two.zip"))));
    }

    @Test
    public void zipTheSelectionWithTheNameClearedTakesTheDefaultName() throws IOException {
        select("a.txt", "b.txt");
        toolbar(2);
        // The default name is the first selected name plus .zip; clearing the field falls back to
        // it, and the originals stay in place.
        assertEquals("a.txt.zip", field(R.id.foldername).getText().toString());
        typeAndOk("");
        File zip = new File(dir, "a.txt.zip");
        waitFor(() -> zip.exists() && !activity.loadingDialog.isShowing());
        assertEquals(new HashSet<>(Arrays.asList("a.txt", "b.txt")), new HashSet<>(zipFiles(zip)));
        assertEquals("alpha", read(new File(dir, "a.txt")));
        assertEquals("bravo", read(new File(dir, "b.txt")));
    }

    @Test
    public void archiveNamesWithForbiddenCharactersOrTooLongAreRefused() {
        context("a.txt", 18);
        // A ':' in the name gives compressed_fail_prompt_2 and a 256-character name
        // compressed_fail_prompt_1; the unchanged set of names shows nothing was written.
        typeAndOk("x:y");
        assertEquals(activity.getString(R.string.compressed_fail_prompt_2), ShadowToast.getTextOfLatestToast());
        context("a.txt", 18);
        // 256 NUL characters, each replaced by 'n'.
        typeAndOk(new String(new char[256]).replace('\0', 'n'));
        assertEquals(activity.getString(R.string.compressed_fail_prompt_1), ShadowToast.getTextOfLatestToast());
        assertEquals(new HashSet<>(Arrays.asList("dest", "pics", "a.txt", "b.txt")), new HashSet<>(names(activity)));
    }

    @Test
    public void unzipAZipAndARar() throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(dir, "z.zip")))) {
            out.putNextEntry(new ZipEntry("in/z.txt"));
            out.write("zulu".getBytes(StandardCharsets.UTF_8));
        }
        StoredRar.write(new File(dir, "r.rar"));
        // The archives are written behind the screen, so refreshList rescans to show them.
        activity.refreshList();
        waitFor(() -> names(activity).containsAll(Arrays.asList("z.zip", "r.rar")));

        // Item 19, used below to extract, is offered for both zip and rar; item 18, used above to
        // compress, is missing for the rar and present for a text file.
        assertNotNull(menuFor("z.zip").findItem(19));
        assertNotNull(menuFor("r.rar").findItem(19));
        assertNull(menuFor("r.rar").findItem(18));
        assertNotNull(menuFor("a.txt").findItem(18));
        context("z.zip", 19);
        // The field starts as the archive name without its extension, and extraction keeps the in/
        // folder under z/.
        assertEquals("z", field(R.id.foldername).getText().toString());
        ok();
        waitFor(() -> new File(dir, "z/in/z.txt").exists() && !activity.loadingDialog.isShowing());
        assertEquals("zulu", read(new File(dir, "z/in/z.txt")));

        context("r.rar", 19);
        ok();
        waitFor(() -> !activity.loadingDialog.isShowing());
        // The rar's two files are extracted into r/.
        assertEquals("top level\n", read(new File(dir, "r/top.txt")));
        assertEquals("inner file\n", read(new File(dir, "r/inner.txt")));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.file_uncompressed)));
    }

    @Test
    public void shareOneAndTheSelection() {
        // Context item 8 shares one file as SEND with its URI as stream and text/plain as type;
        // toolbar tile 3 sends the selection as SEND_MULTIPLE.
        context("a.txt", 8);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File(dir, "a.txt")), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("text/plain", send.getType());

        select("a.txt", "b.txt");
        toolbar(3);
        Intent multiple = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, multiple.getAction());
        assertEquals(2, multiple.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void shareOffersTheShortcutScreenWhoseShortcutOpensTheFile() {
        // Tapping a.txt opens it; that view intent is kept to compare with the shortcut's target.
        tap(activity, "a.txt", null);
        Intent open = shadowOf(activity).getNextStartedActivity();
        context("a.txt", 8);
        Intent send = shadowOf(activity).getNextStartedActivity();
        boolean offered = false;
        // ShortcutActivity must be among the activities that resolve the share intent.
        for (ResolveInfo r : activity.getPackageManager().queryIntentActivities(send, 0)) {
            offered |= ShortcutActivity.class.getName().equals(r.activityInfo.name);
        }
        assertTrue(offered);
        Intent picked = new Intent(send).setClass(activity, ShortcutActivity.class);

        // an empty name is refused and sends nothing
        ShortcutActivity shortcut = Robolectric.buildActivity(ShortcutActivity.class, picked).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.edtext);
        assertEquals("a.txt", name.getText().toString());
        name.setText("");
        // Broadcast count taken first so it can show that no broadcast was added.
        int before = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(activity.getString(R.string.dialog_shortcut_edit_noname), ShadowToast.getTextOfLatestToast());
        assertEquals(before, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
        assertTrue(shortcut.isFinishing());

        Robolectric.buildActivity(ShortcutActivity.class, picked).setup();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtext)).setText("Alpha");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent install = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        assertEquals("Alpha", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // the shortcut views the file as the local tab opens it
        Intent target = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(Intent.ACTION_VIEW, target.getAction());
        assertEquals(open.getData(), target.getData());
        assertEquals(open.getType(), target.getType());
    }

    @Test
    public void favouritesAreAddedAndRemoved() {
        String a = new File(dir, "a.txt").getAbsolutePath();
        // Context item 51 adds a favourite keyed by absolute path and 52 removes it; toolbar tile
        // 5 adds the selection.
        context("a.txt", 51);
        assertNotNull(FavouritesFileDbHelper.getFavouriteByName(a, activity.getContentResolver()));
        context("a.txt", 52);
        assertNull(FavouritesFileDbHelper.getFavouriteByName(a, activity.getContentResolver()));

        select("b.txt");
        toolbar(5);
        assertNotNull(FavouritesFileDbHelper.getFavouriteByName(new File(dir, "b.txt").getAbsolutePath(),
                activity.getContentResolver()));
    }

    @Test
    public void tagsOpenTheTagScreenForTheFile() {
        // Context item 53 opens BookmarkActivity with the file's absolute path as
        // bookmark_file_path.
        context("a.txt", 53);
        Intent tags = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookmarkActivity.class.getName(), tags.getComponent().getClassName());
        assertEquals(new File(dir, "a.txt").getAbsolutePath(), tags.getStringExtra("bookmark_file_path"));
    }

    @Test
    public void safeBoxGetsTheFilesOrAnOfferToInstallIt() {
        // Without the safe-box package, item 54 shows a dialog instead of handing the file over.
        context("a.txt", 54);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        PackageInfo box = new PackageInfo();
        box.packageName = "com.huawei.dsm.fileprotector";
        box.versionCode = 3;
        shadowOf(activity.getPackageManager()).installPackage(box);
        context("a.txt", 54);
        // Once the package is installed with versionCode 3, one file goes to a MOVE_TO_BOX service
        // as a File extra, and toolbar tile 6 sends a list of paths under "files".
        Intent one = shadowOf(activity).getNextStartedService();
        assertEquals("com.huawei.dsm.filesafebox.MOVE_TO_BOX", one.getAction());
        assertEquals(new File(dir, "a.txt"), one.getSerializableExtra("file"));

        select("a.txt", "b.txt");
        toolbar(6);
        Intent many = shadowOf(activity).getNextStartedService();
        assertEquals(2, many.getStringArrayListExtra("files").size());
    }

    // ---- driving the screen ----

    /** Starts the screen and waits until its first listing shows the given name. */
    private static FileManagerActivity open(Intent intent, String shown) {
        // setClass makes an intent copied from a started-for-result one, or holding only an
        // action, start this screen.
        intent.setClass(RuntimeEnvironment.getApplication(), FileManagerActivity.class);
        FileManagerActivity a = Robolectric.buildActivity(FileManagerActivity.class, intent).setup().get();
        if (shown != null) {
            waitFor(() -> names(a).contains(shown));
        }
        return a;
    }

    /** Taps a folder row, and waits until the folder's listing shows the given name. */
    private static void tap(FileManagerActivity a, String name, String shown) {
        int pos = names(a).indexOf(name);
        // The view is null because the listener reads only the position.
        a.getListView().performItemClick(null, pos, pos);
        if (shown != null) {
            waitFor(() -> names(a).contains(shown));
        } else {
            // With no name to wait for, only queued main-looper work is run.
            idle();
        }
    }

    private void context(String name, int itemId) {
        waitFor(() -> names(activity).contains(name));
        final int pos = names(activity).indexOf(name);
        // onContextItemSelected reads the row from the item's menu info, so this item returns an
        // AdapterContextMenuInfo for row pos.
        activity.onContextItemSelected(new RoboMenuItem(itemId) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, pos, pos);
            }
        });
        idle();
    }

    private android.view.Menu menuFor(String name) {
        int pos = names(activity).indexOf(name);
        // A real ContextMenuBuilder filled by onCreateContextMenu, so findItem shows which items a
        // row's menu offers.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        activity.onCreateContextMenu(menu, activity.getListView(), new AdapterView.AdapterContextMenuInfo(null, pos, pos));
        return menu;
    }

    /** Shows the toolbar (menu "show toolbar") and ticks the rows. */
    private void select(String... names) {
        if (activity.findViewById(R.id.list_main).getVisibility() != View.VISIBLE) {
            activity.onOptionsItemSelected(new RoboMenuItem(21));
        }
        for (String n : names) {
            // Paths go straight into selectedPaths instead of ticking checkboxes.
            activity.fileListAdapter.selectedPaths.add(new File(dir, n).getAbsolutePath());
        }
    }

    private void toolbar(int index) {
        if (activity.findViewById(R.id.list_main).getVisibility() != View.VISIBLE) {
            activity.onOptionsItemSelected(new RoboMenuItem(21));
        }
        // The toolbar grid sits inside list_main, found by a depth-first search.
        GridView bar = findGrid((ViewGroup) activity.findViewById(R.id.list_main));
        bar.performItemClick(null, index, index);
        idle();
    }

    private static GridView findGrid(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof GridView) {
                return (GridView) v;
            }
            // A match in a nested group makes findGrid search that group a second time for the
            // value it returns.
            if (v instanceof ViewGroup && findGrid((ViewGroup) v) != null) {
                return findGrid((ViewGroup) v);
            }
        }
        return null;
    }

    private EditText field(int id) {
        // The named field of the latest dialog, cast to EditText.
        return (EditText) ShadowDialog.getLatestDialog().findViewById(id);
    }

    private void typeAndOk(String text) {
        field(R.id.foldername).setText(text);
        ok();
    }

    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static List<String> names(FileManagerActivity a) {
        List<String> names = new ArrayList<>();
        // The adapter is null before the first listing; an empty list then lets waitFor keep
        // polling.
        if (a.fileListAdapter != null) {
            for (int i = 0; i < a.fileListAdapter.getCount(); i++) {
                names.add(a.fileListAdapter.getText(i).getText());
            }
        }
        return names;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        // A 10 s deadline; each round runs main-looper work so results posted by job threads
        // arrive, then checks the condition and sleeps 10 ms. Past the deadline it fails with
        // "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static List<String> zipFiles(File zip) throws IOException {
        List<String> names = new ArrayList<>();
        try (ZipFile z = new ZipFile(zip)) {
            // Directory entries are skipped, so only file paths are returned.
            z.stream().filter(e -> !e.isDirectory()).forEach(e -> names.add(e.getName()));
        }
        return names;
    }

    private static void write(File f, String s) throws IOException {
        // Creates missing parent folders, such as pics/deep.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File f) {
        try {
            // An IOException becomes an AssertionError, so read can be called inside lambdas.
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
