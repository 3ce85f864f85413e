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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalSearchTest {
    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SearchFileOps.releaseAll();
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit().clear()
                .putBoolean("index_without_prompt", true).putBoolean("display_firstlaunch", false).commit();
    }

    @Test
    public void categoryRowsOpenResultsUploadsAndTags() {
        LocalSearch search = Robolectric.buildActivity(LocalSearch.class).setup().get();
        ListView list = search.getListView();
        assertEquals(12, list.getAdapter().getCount());

        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        ShadowActivity.IntentForResult music = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(LocalSearchResults.class.getName(), music.intent.getComponent().getClassName());
        assertEquals(2, music.intent.getIntExtra("type", -1));
        assertEquals(100, music.requestCode);

        list.performItemClick(null, 11, 11);
        assertEquals(TagsActivity.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tagSearchListsTheTaggedFiles() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File tagged = new File(root, "work/plan.txt");
        tagged.getParentFile().mkdirs();
        tagged.createNewFile();
        new File(root, "work/other.txt").createNewFile();
        ArrayList<String> tags = new ArrayList<String>();
        tags.add("project");
        BookMarkDbHelper.addBookmarks(RuntimeEnvironment.getApplication().getContentResolver(),
                tagged.getAbsolutePath(), tags);

        TagsActivity tagsActivity = Robolectric.buildActivity(TagsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView tagList = (ListView) tagsActivity.findViewById(R.id.tag_list);
        assertEquals(1, tagList.getAdapter().getCount());
        tagList.performItemClick(tagList.getAdapter().getView(0, null, tagList), 0, tagList.getAdapter().getItemId(0));
        Intent open = shadowOf(tagsActivity).getNextStartedActivity();
        assertEquals(11, open.getIntExtra("type", -1));
        assertEquals("project", open.getStringExtra("tag_name"));

        LocalSearchResults results = Robolectric.buildActivity(LocalSearchResults.class, open).setup().get();
        SearchActivityTest.awaitResults(results, 1);
        assertEquals(List.of("plan.txt"), SearchActivityTest.names(results));
    }

    @Test
    public void globalSearchSuggestsASearchForTheTypedText() {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://collimator/search_suggest_query/holiday"), null, null, null, null);
        cursor.moveToFirst();
        assertEquals("Search files for holiday", cursor.getString(2));
        assertEquals("holiday", cursor.getString(3));
        cursor.close();
    }
}
