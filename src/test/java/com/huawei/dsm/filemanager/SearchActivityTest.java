/*
 * Exercises the search result activities against a small file tree on the shadow external storage:
 * a folder named 北京 holding a JPEG, a PNG beside it, and a text file at the root. Each test starts
 * LocalSearchResults with a "type" extra, or SearchActivity with a pick or view intent. It then
 * polls with awaitResults until SearchFileOps reports index state 2, the activity has stopped
 * searching, and the expected number of hits is shown. Toolbar cells, dialogs and menu items are
 * clicked next, and the effects are checked on disk, in preferences, in started intents, in
 * toasts, or in the FakeMedia provider.
 */
package com.huawei.dsm.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.huawei.dsm.filemanager.search.index.SearchFileOps;
import com.huawei.dsm.filemanager.search.index.SearchItem;
import com.huawei.dsm.filemanager.search.ui.SearchSelection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private File root;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The expected counts below follow from this tree: two images, one subfolder, one text
        // file.
        root = Environment.getExternalStorageDirectory();
        new File(root, "photos/北京").mkdirs();
        new File(root, "photos/北京/北京照片.jpg").createNewFile();
        new File(root, "photos/sea.png").createNewFile();
        new File(root, "notes.txt").createNewFile();
        // The index is reset after the files are created, so a tree built for an earlier test is
        // not reused.
        SearchFileOps.releaseAll();
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit().clear()
                .putBoolean("index_without_prompt", true).putBoolean("display_firstlaunch", false).commit();
    }

    /**
     * The names are sorted so assertions do not depend on result order. String sorting compares
     * UTF-16 code units, so "sea.png" sorts before "北京照片.jpg".
     */
    static List<String> names(SearchActivity activity) {
        List<String> names = new ArrayList<String>();
        for (Object o : activity.results) {
            names.add(((SearchItem) o).getName());
        }
        Collections.sort(names);
        return names;
    }

    /** Runs the main looper until the search has ended with the given number of hits. */
    static void awaitResults(SearchActivity activity, int count) throws InterruptedException {
        // 500 rounds with a 10 ms sleep give the background work about five seconds, and each
        // round idles the main looper so results posted to it reach the activity.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // All three conditions are required, because the hit count alone could match partway
            // through a search that is still adding results.
            if (SearchFileOps.getIndexState() == 2 && !activity.searching && activity.results.size() == count) {
                return;
            }
            Thread.sleep(10);
        }
        // The failure message lists the names found and the status text, so a timeout shows how
        // far the search got.
        throw new AssertionError("results " + names(activity) + ", status " + activity.statusText.getText());
    }

    static LocalSearchResults start(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalSearchResults.class);
        intent.putExtra("type", type);
        // setup drives the activity through create, start and resume, so whatever it launches
        // while starting is already running when this returns.
        return Robolectric.buildActivity(LocalSearchResults.class, intent).setup().get();
    }

    @Test
    public void photoRowBuildsTheIndexAndToolbarDeletesTheSelection() throws Exception {
        LocalSearchResults activity = start(0);
        // Type 0 must find both images, including the one in the nested folder, and must leave out
        // notes.txt.
        awaitResults(activity, 2);
        assertEquals(List.of("sea.png", "北京照片.jpg"), names(activity));
        assertTrue(activity.statusText.getText().toString().startsWith("2 files found in "));

        GridView toolbar = (GridView) activity.findViewById(R.id.search_toolbar);
        // Eleven toolbar cells means the positions clicked in these tests (1, 3, 6 and 9) are all
        // in range.
        assertEquals(11, toolbar.getAdapter().getCount());
        toolbar.performItemClick(null, 6, 6); // select all
        toolbar.performItemClick(null, 9, 9); // delete
        // Nothing is deleted until the confirmation dialog's positive button is clicked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(root, "photos/sea.png").exists());
        assertFalse(new File(root, "photos/北京/北京照片.jpg").exists());
        assertTrue(activity.results.isEmpty());
        // The unselected text file survives, so only the selected results were removed.
        assertTrue(new File(root, "notes.txt").exists());
    }

    @Test
    public void indexIsBuiltOnlyAfterThePromptIsAccepted() throws Exception {
        // Turning the flag off makes the activity ask before building the index.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit()
                .putBoolean("index_without_prompt", false).commit();
        LocalSearchResults activity = start(0);
        // Polls for up to about a second, because the prompt may be posted only after setup
        // returns.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Index state 0 while the prompt is still unanswered shows that no index has been built
        // yet.
        assertEquals(0, SearchFileOps.getIndexState());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitResults(activity, 2);
        // Accepting the prompt stores the flag, so later searches skip it.
        assertTrue(activity.preferences.getBoolean("index_without_prompt", false));
    }

    @Test
    public void toolbarFavouritesShowInTheFavouritesRow() throws Exception {
        LocalSearchResults photos = start(0);
        awaitResults(photos, 2);
        // The selection is a static list on SearchSelection, so adding only the first result makes
        // toolbar cell 3 act on that single file.
        SearchSelection.selectedItems.add((SearchItem) photos.results.get(0));
        String name = ((SearchItem) photos.results.get(0)).getName();
        ((GridView) photos.findViewById(R.id.search_toolbar)).performItemClick(null, 3, 3);

        // the favourite makes the index obsolete, so the favourites row rebuilds it first
        LocalSearchResults favourites = start(10);
        awaitResults(favourites, 1);
        // The favourites row must list exactly the one file favourited above.
        assertEquals(List.of(name), names(favourites));
    }

    @Test
    public void toolbarZipsTheSelectionIntoTheStorageRoot() throws Exception {
        LocalSearchResults activity = start(0);
        awaitResults(activity, 2);
        GridView toolbar = (GridView) activity.findViewById(R.id.search_toolbar);
        toolbar.performItemClick(null, 6, 6); // select all
        toolbar.performItemClick(null, 1, 1); // zip
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) name.findViewById(R.id.edtext)).setText("pics");
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Compression finishes off the main thread, so this polls for about five seconds until the
        // latest toast reads "Compressed".
        for (int i = 0; i < 500 && !"Compressed".equals(String.valueOf(ShadowToast.getTextOfLatestToast())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // the archive names its entries in GBK, as the file browser's zips do
        org.apache.tools.zip.ZipFile zip = new org.apache.tools.zip.ZipFile(new File(root, "pics.zip"), "GBK");
        // Both entries are stored under their bare file names, without the photos/ folder prefix.
        assertTrue(zip.getEntry("北京照片.jpg") != null && zip.getEntry("sea.png") != null);
        zip.close();
        // Zipping also empties the shared selection.
        assertTrue(SearchSelection.selectedItems.isEmpty());
    }

    @Test
    public void sortAndLayoutChoicesApplyToTheResults() throws Exception {
        // sea.png gets the larger timestamp, so it is the newer file and comes first in the
        // default order.
        new File(root, "photos/sea.png").setLastModified(1100000000000L);
        new File(root, "photos/北京/北京照片.jpg").setLastModified(1000000000000L);
        LocalSearchResults activity = start(0);
        awaitResults(activity, 2);
        // newest first by default
        assertEquals("sea.png", ((SearchItem) activity.results.get(0)).getName());

        // by name, still in reverse order
        activity.showDialog(2);
        // Item 0 sorts by name. Ascending code-unit order would put "sea.png" first, so keeping
        // the reverse order puts "北京照片.jpg" first.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("北京照片.jpg", ((SearchItem) activity.results.get(0)).getName());

        activity.showDialog(4);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // Item 2 stores layout "2", and rows inflated after that have a digest view but no
        // filesize view.
        assertEquals("2", activity.preferences.getString("display_layout", null));
        android.view.View row = activity.resultAdapter.getView(0, null, activity.getListView());
        assertTrue(row.findViewById(R.id.digest) != null);
        assertTrue(row.findViewById(R.id.filesize) == null);
    }

    @Test
    public void pickModeReturnsTheTappedFile() throws Exception {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        pick.setClass(RuntimeEnvironment.getApplication(), SearchActivity.class);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, pick).setup().get();
        awaitResults(activity, 2);
        // The position is looked up rather than assumed, because this search's result order is not
        // fixed here.
        int sea = "sea.png".equals(((SearchItem) activity.results.get(0)).getName()) ? 0 : 1;
        activity.getListView().performItemClick(null, sea, sea);
        assertTrue(activity.isFinishing());
        // The activity finishes with the tapped file's file URI as the result data.
        assertEquals(Uri.fromFile(new File(root, "photos/sea.png")), shadowOf(activity).getResultIntent().getData());
    }

    @Test
    public void keywordRowSearchesTypedPinyinInitials() throws Exception {
        LocalSearchResults activity = start(9);
        // The keyword comes from an input dialog, so this waits only for the index. The extra idle
        // then runs anything posted after indexing before the latest dialog is read.
        for (int i = 0; i < 500 && SearchFileOps.getIndexState() != 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) input.findViewById(R.id.edtext)).setText("BJ");
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // "BJ" are the initials of the folder 北京 and of the photo 北京照片.jpg
        awaitResults(activity, 2);
        // Both the folder and the photo match the initials, so folders appear among the results
        // too.
        assertEquals(List.of("北京", "北京照片.jpg"), names(activity));
    }

    @Test
    public void savedSearchShortcutRunsTheSameSearch() throws Exception {
        LocalSearchResults activity = start(0);
        awaitResults(activity, 2);
        // The key "sea" is put on the current search condition. Menu item 5 and then dialog item 2
        // turn it into a shortcut.
        activity.searchCondition.setKey("sea");
        activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(5));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent shortcut = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShortcutActivity.class.getName(), shortcut.getComponent().getClassName());
        Uri query = (Uri) shortcut.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shortcut carries the query as a "collimator" URI in EXTRA_STREAM. Opening it with
        // ACTION_VIEW in SearchActivity must rerun the search, and only sea.png matches "sea".
        assertEquals("collimator", query.getScheme());

        Intent view = new Intent(Intent.ACTION_VIEW, query);
        view.setClass(RuntimeEnvironment.getApplication(), SearchActivity.class);
        SearchActivity saved = Robolectric.buildActivity(SearchActivity.class, view).setup().get();
        awaitResults(saved, 1);
        assertEquals(List.of("sea.png"), names(saved));
    }

    /** MediaStore stand-in: knows one song, creates playlist 7 and records member inserts. */
    public static class FakeMedia extends ContentProvider {
        /**
         * Absolute path of the only song this provider reports; it is set by the test before the
         * provider is registered.
         */
        static String songPath;
        /**
         * The URI and row count passed to the most recent bulkInsert call, which the test reads
         * after the playlist is saved.
         */
        static Uri membersUri;
        static int members;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "_data" });
            // Returns one row, with id 42 and songPath, only for audio media queries whose
            // selection text contains songPath. Every other query gets an empty cursor with the
            // same two columns.
            if (uri.getPath().contains("/audio/media") && selection.contains(songPath)) {
                cursor.addRow(new Object[] { 42L, songPath });
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert answers with the given URI plus "7", so the new playlist's id is 7.
            return Uri.withAppendedPath(uri, "7");
        }

        @Override
        public int bulkInsert(Uri uri, ContentValues[] values) {
            // Only the latest call is kept, and values.length counts the member rows added.
            membersUri = uri;
            members = values.length;
            return values.length;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void musicResultsBecomeAPlaylistOfMembers() throws Exception {
        File song = new File(root, "music/song.mp3");
        song.getParentFile().mkdirs();
        song.createNewFile();
        FakeMedia.songPath = song.getAbsolutePath();
        Robolectric.setupContentProvider(FakeMedia.class, "media");
        LocalSearchResults activity = start(2);
        // Type 2 must find the single mp3 created above.
        awaitResults(activity, 1);

        // Dialog 3 asks for a playlist name, and "road" later appears in the toast.
        activity.showDialog(3);
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) name.findViewById(R.id.edtext)).setText("road");
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The members of playlist 7, the id returned by insert, must be added at that playlist's
        // members URI, one row for the one song.
        assertEquals("content://media/external/audio/playlists/7/members", FakeMedia.membersUri.toString());
        assertEquals(1, FakeMedia.members);
        assertEquals("1 songs added to road", ShadowToast.getTextOfLatestToast());
    }
}
