/*
 * Tests two ways into file search over external storage. A tag stored with BookMarkDbHelper shows
 * up in TagsActivity, and clicking it opens LocalSearchResults listing only the tagged file. A row
 * from the search suggestion provider yields a search intent that SearchActivity answers with only
 * the matching file. Both tests reuse SearchActivityTest.awaitResults and names to wait for and
 * read the result rows.
 */
package com.huawei.dsm.filemanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.huawei.dsm.filemanager.search.index.SearchFileOps;
import com.huawei.dsm.filemanager.search.ui.TagsActivity;
import com.huawei.dsm.filemanager.util.database.BookMarkDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TagsSearchTest {
    @Before
    public void setUp() {
        // Mounted storage lets Environment.getExternalStorageDirectory be used as a writable root
        // for the test files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SearchFileOps.releaseAll();
        // The "setting" preferences are cleared and then given two flags. commit() writes
        // synchronously, so the values are in place before any activity reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit().clear()
                .putBoolean("index_without_prompt", true).putBoolean("display_firstlaunch", false).commit();
    }

    @Test
    public void tagSearchListsTheTaggedFiles() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File tagged = new File(root, "work/plan.txt");
        tagged.getParentFile().mkdirs();
        // mkdirs on the parent comes first, because createNewFile fails when the folder does not
        // exist.
        tagged.createNewFile();
        // An untagged sibling in the same folder; the tag search must leave it out.
        new File(root, "work/other.txt").createNewFile();
        ArrayList<String> tags = new ArrayList<String>();
        tags.add("project");
        BookMarkDbHelper.addBookmarks(RuntimeEnvironment.getApplication().getContentResolver(),
                tagged.getAbsolutePath(), tags);

        TagsActivity tagsActivity = Robolectric.buildActivity(TagsActivity.class).setup().get();
        ListView tagList = (ListView) tagsActivity.findViewById(R.id.tag_list);
        // Polls up to 500 rounds of idling the main looper and sleeping 10 ms (about 5 s) until
        // the first row's id is 1, then checks that exactly one tag row exists.
        for (int i = 0; i < 500 && tagList.getAdapter().getItemId(0) != 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, tagList.getAdapter().getCount());
        // Clicks with the row's own view and id, as a tap would, so TagsActivity starts the
        // results screen.
        tagList.performItemClick(tagList.getAdapter().getView(0, null, tagList), 0, tagList.getAdapter().getItemId(0));
        Intent open = shadowOf(tagsActivity).getNextStartedActivity();
        assertEquals(11, open.getIntExtra("type", -1));
        assertEquals("project", open.getStringExtra("tag_name"));

        // The started intent is reused unchanged, so LocalSearchResults reads the same type and
        // tag_name extras checked above.
        LocalSearchResults results = Robolectric.buildActivity(LocalSearchResults.class, open).setup().get();
        SearchActivityTest.awaitResults(results, 1);
        assertEquals(List.of("plan.txt"), SearchActivityTest.names(results));
    }

    @Test
    public void globalSearchSuggestionOpensASearchForTheTypedText() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        new File(root, "holiday.jpg").createNewFile();
        new File(root, "notes.txt").createNewFile();
        // The typed text is the last path segment. The columns are read by position, so the test
        // depends on the provider's column order: column 2 holds the shown text and column 3 the
        // URI of the search.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://collimator/search_suggest_query/holiday"), null, null, null, null);
        cursor.moveToFirst();
        assertEquals("Search files for holiday", cursor.getString(2));
        Intent search = new Intent(Intent.ACTION_SEARCH, Uri.parse(cursor.getString(3)));
        cursor.close();

        // The suggestion supplies only action and data; the component is set here so the intent is
        // delivered to SearchActivity.
        search.setClass(RuntimeEnvironment.getApplication(), SearchActivity.class);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        SearchActivityTest.awaitResults(activity, 1);
        // notes.txt exists too but must not match "holiday".
        assertEquals(List.of("holiday.jpg"), SearchActivityTest.names(activity));
    }
}
