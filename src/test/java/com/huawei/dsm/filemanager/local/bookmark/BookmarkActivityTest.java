/*
 * Tests the tag screen for a single file path. open starts BookmarkActivity with the path in the
 * "bookmark_file_path" extra, and type puts text in the tag field and sends an Enter key-down to
 * add it. The OK button stores the selected tags through BookMarkDbHelper, which the tests read
 * back through the application's ContentResolver.
 */
package com.huawei.dsm.filemanager.local.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.util.database.BookMarkDbHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookmarkActivityTest {

    private BookmarkActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookmarkActivity.class);
        intent.putExtra("bookmark_file_path", path);
        return Robolectric.buildActivity(BookmarkActivity.class, intent).setup().get();
    }

    private void type(BookmarkActivity activity, String tag) {
        activity.tagInput.setText(tag);
        // Only the key-down event is dispatched; the tests depend on that alone adding the typed
        // tag.
        activity.tagInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void typedTagsAreSavedForTheFileOnOk() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        BookmarkActivity activity = open("/sdcard/a.txt");
        type(activity, "work");
        // With " travel " and a second "work", the expected list [work, travel] means surrounding
        // spaces are trimmed, the duplicate is dropped and first-entry order is kept.
        type(activity, " travel ");
        type(activity, "work");
        activity.findViewById(R.id.button_ok).performClick();

        assertEquals(Arrays.asList("work", "travel"),
                BookMarkDbHelper.getBookmarkIdsByFileId("/sdcard/a.txt", resolver));
        assertTrue(activity.isFinishing());
        assertTrue(BookMarkDbHelper.getAllBookmarkIds(resolver).contains("travel"));
    }

    @Test
    public void untickingASavedTagInTheListRemovesIt() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Tags are stored before the screen opens, so it starts with x and y already selected.
        BookMarkDbHelper.addBookmarks(resolver, "/sdcard/b.txt", new ArrayList<>(Arrays.asList("x", "y")));
        BookmarkActivity activity = open("/sdcard/b.txt");
        assertEquals(Arrays.asList("x", "y"), activity.selectedTags);

        android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.tag_list);
        // Defaults to the last row; the loop then moves it to the row showing "x", so the click
        // below would hit the last row if "x" were missing.
        int row = activity.tagAdapter.getCount() - 1;
        for (int i = 0; i < activity.tagAdapter.getCount(); i++) {
            if ("x".equals(activity.tagAdapter.getItem(i))) {
                row = i;
            }
        }
        // The row view is built straight from the adapter and passed to performItemClick, with the
        // row index also used as the item id.
        View item = activity.tagAdapter.getView(row, null, list);
        list.performItemClick(item, row, row);
        activity.findViewById(R.id.button_ok).performClick();

        // Only y is left after x was unticked and OK saved.
        assertEquals(Arrays.asList("y"), BookMarkDbHelper.getBookmarkIdsByFileId("/sdcard/b.txt", resolver));
    }
}
