/*
 * Drives the app-manager activity under Robolectric with four test packages and checks listing,
 * sorting, menus, backup, filtering, pick mode and back-key exit. Three of the packages are user
 * apps whose APK files live in a temporary folder, and one sits under /system. setUp registers the
 * packages with the shadow package manager and points the backup preference at a temporary folder.
 * Because the app list fills in asynchronously, start builds the activity and polls with waitFor
 * until the entries and the grid adapter agree. indexOf finds an app by package name in
 * appEntries, and tapMenu opens that app's item dialog and clicks a choice by position.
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
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.huawei.dsm.filemanager.account.login.LoginActivity;
import com.huawei.dsm.filemanager.packagemanager.util.ApkListStorage;
import com.huawei.dsm.filemanager.upload.ManageUploadsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class XpackageManagerTest {
    /**
     * Each test gets its own temporary folder, which holds the APK files and the backup directory
     * and is removed afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The backup preference points here, and the tests look for <package>.apk files in it.
     */
    private File backupDir;

    /**
     * Registers a package with the shadow package manager. versionName 1.2 is what the properties
     * dialog later shows, and sourceDir is the file that share, upload and backup use.
     */
    private PackageInfo install(String pkg, String label, String sourceDir) throws Exception {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.versionName = "1.2";
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        p.applicationInfo.nonLocalizedLabel = label;
        p.applicationInfo.sourceDir = sourceDir;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
        return p;
    }

    /**
     * Creates <name>.apk with the name itself as content, so a backup of zoo.apk must read back as
     * "zoo". Returns the absolute path for sourceDir.
     */
    private String apk(String name) throws Exception {
        File f = tmp.newFile(name + ".apk");
        Files.write(f.toPath(), name.getBytes("UTF-8"));
        return f.getAbsolutePath();
    }

    @Before
    public void setUp() throws Exception {
        install("org.zoo", "Zoo", apk("zoo"));
        install("com.baidu.app", "百度", apk("baidu"));
        install("net.apple", "apple", apk("apple"));
        // Its sourceDir under /system/app makes it the system app: the default list leaves it out,
        // and the system filter shows it.
        install("android.sys", "Settings", "/system/app/Settings.apk");
        // Only the path is built here; no directory is created.
        backupDir = new File(tmp.getRoot(), "backups");
        // a fresh scan each time; the cache file goes under external storage
        new File(ApkListStorage.DIR_PATH).getParentFile().mkdirs();
        // commit() writes synchronously, so the preferences are in place before the activity reads
        // them.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit()
                .putBoolean("languagechanged", true)
                .putString("commonbackuppath", backupDir.getAbsolutePath()).commit();
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms each round, which is about
     * five seconds of sleep at most. Fails the test if the condition is still false at the end.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            // Runs whatever background work has posted to the main thread, such as the loaded app
            // list.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /** The labels shown, leaving out the packages that are not installed by the test. */
    private static List<String> labels(List entries) {
        List<String> out = new ArrayList<String>();
        for (Object o : entries) {
            AppItem item = (AppItem) o;
            if (!item.packageName.startsWith("com.huawei.dsm")) out.add(item.getLabel());
        }
        return out;
    }

    /**
     * Builds and sets up the activity with the given intent (null for a normal launch). It then
     * waits until at least one test package is listed and the grid adapter holds exactly the
     * entries.
     */
    private XpackageManager start(Intent intent) throws Exception {
        ActivityController<XpackageManager> c = Robolectric.buildActivity(XpackageManager.class, intent);
        final XpackageManager apps = c.setup().get();
        waitFor(() -> !labels(apps.appEntries).isEmpty() && apps.appGrid.getAdapter().getCount() == apps.appEntries.size());
        return apps;
    }

    /**
     * Linear search by package name. Returns -1 when the package is not listed, which the filter
     * tests rely on.
     */
    private static int indexOf(XpackageManager apps, String pkg) {
        for (int i = 0; i < apps.appEntries.size(); i++)
            if (((AppItem) apps.appEntries.get(i)).packageName.equals(pkg)) return i;
        return -1;
    }

    @Test
    public void listsUserAppsByPinyinInitialInGridAndListAndCachesThem() throws Exception {
        XpackageManager apps = start(null);
        // A(pple) < B(aidu, 百度) < Z(oo); the /system app is left out
        assertEquals(java.util.Arrays.asList("apple", "百度", "Zoo"), labels(apps.appEntries));
        assertEquals(View.VISIBLE, apps.appGrid.getVisibility());
        // Inflates the grid cell for that position straight from the adapter, so the label is
        // checked without scrolling.
        View cell = apps.appGrid.getAdapter().getView(indexOf(apps, "com.baidu.app"), null, apps.appGrid);
        assertEquals("百度", ((android.widget.TextView) cell.findViewById(R.id.apkgridtext)).getText().toString());

        // the toolbar's list/tile cell switches to the list
        apps.onOptionsItemSelected(new RoboMenuItem(9));
        GridView tools = (GridView) apps.findViewById(R.id.grid);
        tools.performItemClick(tools.getAdapter().getView(4, null, tools), 4, 4);
        assertEquals(View.VISIBLE, apps.appList.getVisibility());
        assertEquals(View.GONE, apps.appGrid.getVisibility());
        ListView list = apps.appList;
        View row = list.getAdapter().getView(indexOf(apps, "org.zoo"), null, list);
        assertEquals("Zoo", ((android.widget.TextView) row.findViewById(R.id.apklisttext)).getText().toString());

        // the scan was saved; the preload reads it back without scanning
        String cached = new String(Files.readAllBytes(new File(ApkListStorage.FILE_PATH).toPath()), "UTF-8");
        assertTrue(cached, cached.contains("<packageName>com.baidu.app</packageName>"));
        // PackageListLoader is fetched as a per-application instance. join() is called before
        // loadPackages, and then the loaded flag and getPackages must give the same three labels
        // in the same order as the activity.
        PackageListLoader loader = PackageListLoader.getInstance(RuntimeEnvironment.getApplication());
        loader.join();
        loader.loadPackages();
        assertTrue(loader.loaded);
        assertEquals(java.util.Arrays.asList("apple", "百度", "Zoo"), labels(loader.getPackages()));
    }

    /**
     * Taps the app's grid cell, which opens an item dialog, then clicks the given position in the
     * latest shown dialog. In the tests below, positions 1 to 5 are share, upload, uninstall,
     * backup and properties.
     */
    private void tapMenu(XpackageManager apps, String pkg, int item) {
        int pos = indexOf(apps, pkg);
        apps.appGrid.performItemClick(null, pos, pos);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(item);
    }

    @Test
    public void appMenuSharesUninstallsBacksUpAndShowsProperties() throws Exception {
        XpackageManager apps = start(null);
        // The path that the share, upload and properties checks compare against; here it is the
        // temporary APK.
        String source = apps.getPackageManager().getPackageInfo("org.zoo", 0).applicationInfo.sourceDir;

        tapMenu(apps, "org.zoo", 1);
        // Share goes through a chooser, so the ACTION_SEND intent is the chooser's EXTRA_INTENT
        // and carries a file Uri of the APK.
        Intent chooser = shadowOf(apps).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(new File(source)), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // upload: not signed in, so the sign-in screen comes first; the paths wait for it
        tapMenu(apps, "org.zoo", 2);
        // After two taps, uploadPaths still holds the path once, and one login is started for
        // result with request code 20.
        tapMenu(apps, "org.zoo", 2);
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(apps).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(20, login.requestCode);
        assertEquals(java.util.Arrays.asList(source), apps.uploadPaths);
        // Pops one more started intent so that the next getNextStartedActivity returns the
        // uninstall intent.
        shadowOf(apps).getNextStartedActivity();

        tapMenu(apps, "org.zoo", 3);
        Intent delete = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        // The data has the form package:<name>, which is the form the system uninstaller takes.
        assertEquals("package:org.zoo", delete.getDataString());

        tapMenu(apps, "org.zoo", 4);
        // The backup is a byte copy named after the package, so its content is the "zoo" that
        // apk() wrote.
        assertEquals("zoo", new String(Files.readAllBytes(new File(backupDir, "org.zoo.apk").toPath()), "UTF-8"));

        tapMenu(apps, "org.zoo", 5);
        String props = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The properties dialog shows package name, versionName and sourceDir, one per line.
        assertEquals("org.zoo\n1.2\n" + source, props);

        // a long press opens the menu once and is not taken for a tap as well
        int before = ShadowAlertDialog.getShownDialogs().size();
        int pos = indexOf(apps, "org.zoo");
        // true means the long press is consumed, and the count of shown dialogs grows by exactly
        // one.
        assertTrue(apps.onItemLongClick(apps.appGrid, null, pos, pos));
        assertEquals(before + 1, ShadowAlertDialog.getShownDialogs().size());
    }

    @Test
    public void toolbarActsOnTheCheckedApps() throws Exception {
        final XpackageManager apps = start(null);
        // Item 9 shows the tool bar, whose grid has seven cells.
        apps.onOptionsItemSelected(new RoboMenuItem(9));
        assertEquals(View.VISIBLE, apps.toolsBar.getVisibility());
        GridView tools = (GridView) apps.findViewById(R.id.grid);
        assertEquals(7, tools.getAdapter().getCount());

        // select all, then uninstall each
        tools.performItemClick(null, 5, 5);
        assertEquals(apps.appEntries.size(), apps.listAdapter.checkedPackages.size());
        // Cell 2 shares the checked APKs in one ACTION_SEND_MULTIPLE, with one stream per entry.
        tools.performItemClick(null, 2, 2);
        Intent send = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(apps.appEntries.size(), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // one taken out again stays out when its row is drawn for another app
        View row = apps.listAdapter.getView(indexOf(apps, "org.zoo"), null, apps.appList);
        ((android.widget.CheckBox) row.findViewById(R.id.chkboxapp)).setChecked(false);
        // Passes the same row as convertView for another position. Rebinding its checkbox must not
        // put the unchecked package back into checkedPackages.
        apps.listAdapter.getView(indexOf(apps, "net.apple"), row, apps.appList);
        assertFalse(apps.listAdapter.checkedPackages.contains(
                ((AppItem) apps.appEntries.get(indexOf(apps, "org.zoo"))).packageInfo));

        // backup of two apps checked in the grid
        tools.performItemClick(null, 5, 5);
        assertTrue(apps.listAdapter.checkedPackages.isEmpty());
        // While the tool bar is shown, a grid tap checks the app.
        apps.appGrid.performItemClick(null, indexOf(apps, "net.apple"), 0);
        apps.appGrid.performItemClick(null, indexOf(apps, "org.zoo"), 0);
        // Cell 0 backs up the checked apps behind progressDialog. The wait ends when the second
        // copy exists and the dialog is gone.
        tools.performItemClick(null, 0, 0);
        waitFor(() -> new File(backupDir, "org.zoo.apk").exists() && !apps.progressDialog.isShowing());
        assertTrue(new File(backupDir, "net.apple.apk").exists());
        assertFalse(new File(backupDir, "com.baidu.app.apk").exists());
        // The success toast ends with the backup folder plus a trailing slash.
        assertEquals(apps.getString(R.string.backup_app_backupsucesspath) + backupDir + "/",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneKeyBackupCopiesEveryListedApp() throws Exception {
        final XpackageManager apps = start(null);
        // Item 4 asks for confirmation first; the positive button starts backing up every listed
        // app.
        apps.onOptionsItemSelected(new RoboMenuItem(4));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        final String done = apps.getString(R.string.backup_app_backupsucesspath) + backupDir + "/";
        // Done once the success toast appears, and backupRunning must be cleared by then.
        waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(apps.backupRunning);
        for (String pkg : new String[] {"org.zoo", "com.baidu.app", "net.apple"})
            assertTrue(pkg, new File(backupDir, pkg + ".apk").exists());
        // The /system app is not in the default list, so it gets no backup.
        assertFalse(new File(backupDir, "android.sys.apk").exists());
    }

    @Test
    public void findAppsFiltersSystemUserOrAll() throws Exception {
        final XpackageManager apps = start(null);
        // Item 5 opens a filter dialog: position 0 lists only system apps, and position 2 lists
        // both kinds.
        apps.onOptionsItemSelected(new RoboMenuItem(5));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The list reloads asynchronously, so each filter choice is awaited by polling.
        waitFor(() -> indexOf(apps, "android.sys") >= 0);
        assertEquals(-1, indexOf(apps, "org.zoo"));

        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        waitFor(() -> indexOf(apps, "org.zoo") >= 0 && indexOf(apps, "android.sys") >= 0);
    }

    @Test
    public void pickModeReturnsTheTappedApkToTheParent() throws Exception {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        // Pick mode is asked for by wrapping an ACTION_GET_CONTENT intent in the extra named
        // "intent".
        Intent intent = new Intent().putExtra("intent", pick);
        ActivityController<XpackageManager> c = Robolectric.buildActivity(XpackageManager.class, intent);
        Activity parent = Robolectric.buildActivity(Activity.class).setup().get();
        // The parent is attached before setup, because the result is read from the parent's shadow
        // below.
        shadowOf(c.get()).setParent(parent);
        final XpackageManager apps = c.setup().get();
        // start() builds its own controller, so this waits the same way by hand.
        waitFor(() -> indexOf(apps, "org.zoo") >= 0 && apps.appGrid.getAdapter().getCount() == apps.appEntries.size());

        int pos = indexOf(apps, "org.zoo");
        // In pick mode a tap sets RESULT_OK with the APK's file Uri on the parent and finishes the
        // activity.
        apps.appGrid.performItemClick(null, pos, pos);
        assertEquals(Activity.RESULT_OK, shadowOf(parent).getResultCode());
        String source = apps.getPackageManager().getPackageInfo("org.zoo", 0).applicationInfo.sourceDir;
        assertEquals(Uri.fromFile(new File(source)), shadowOf(parent).getResultIntent().getData());
        assertTrue(apps.isFinishing());
    }

    @Test
    public void backTwiceExitsAndTheFirstPressExpires() throws Exception {
        XpackageManager apps = start(null);
        // exitPending is static and can stay set from an earlier test, so it is cleared first.
        XpackageManager.exitPending = false;
        // The first back press only shows the exit toast and sets exitPending.
        apps.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(apps.isFinishing());
        assertEquals(apps.getString(R.string.exist_last_toast), ShadowToast.getTextOfLatestToast());
        // the first press only counts for a while
        waitFor(() -> !XpackageManager.exitPending);
        // Once the flag has expired, a single press again only arms the exit; the second press in
        // a row finishes the activity.
        apps.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(apps.isFinishing());
        apps.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(apps.isFinishing());
    }

    @Test
    public void menuEntriesHandOnToSettingsUploadsAndFriends() throws Exception {
        XpackageManager apps = start(null);
        // Item 7 opens settings for result with request code 0.
        apps.onOptionsItemSelected(new RoboMenuItem(7));
        org.robolectric.shadows.ShadowActivity.IntentForResult settings = shadowOf(apps).getNextStartedActivityForResult();
        assertEquals(NewSettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(0, settings.requestCode);

        // Item 26 opens the uploads screen with page set to 1.
        apps.onOptionsItemSelected(new RoboMenuItem(26));
        Intent uploads = shadowOf(apps).getNextStartedActivity();
        assertEquals(ManageUploadsActivity.class.getName(), uploads.getComponent().getClassName());
        assertEquals(1, uploads.getIntExtra("page", 0));

        // Item 6 shares the app's share_message text through a chooser.
        apps.onOptionsItemSelected(new RoboMenuItem(6));
        Intent tell = shadowOf(apps).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(apps.getString(R.string.share_message), tell.getStringExtra(Intent.EXTRA_TEXT));
    }
}
