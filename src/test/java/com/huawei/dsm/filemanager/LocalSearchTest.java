/*
 * Drives the search launcher activity under Robolectric and checks which activity each list row
 * and the menu start, and how the back key ends it. Before each test, setUp mounts the shadow
 * external storage, resets the search index, and rewrites the "setting" preferences so no index
 * prompt or first-launch screen gets in the way.
 */
package com.huawei.dsm.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ListView;

import com.huawei.dsm.filemanager.search.index.SearchFileOps;
import com.huawei.dsm.filemanager.search.ui.TagsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalSearchTest {
    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Runs before each test so index state left by an earlier test cannot leak into this one.
        SearchFileOps.releaseAll();
        // The file is cleared before the two flags are set, and commit writes synchronously, so
        // the activity built next reads exactly these values.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit().clear()
                .putBoolean("index_without_prompt", true).putBoolean("display_firstlaunch", false).commit();
    }

    @Test
    public void categoryRowsOpenResultsUploadsAndTags() {
        LocalSearch search = Robolectric.buildActivity(LocalSearch.class).setup().get();
        ListView list = search.getListView();
        // Twelve rows means positions 0 through 11 are valid, and 11 is the last row clicked
        // below.
        assertEquals(12, list.getAdapter().getCount());

        // Row 2 must start LocalSearchResults for a result, carrying type extra 2 and request code
        // 100.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        ShadowActivity.IntentForResult music = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(LocalSearchResults.class.getName(), music.intent.getComponent().getClassName());
        assertEquals(2, music.intent.getIntExtra("type", -1));
        assertEquals(100, music.requestCode);

        // The last row opens TagsActivity with a plain start, not for a result, and needs no row
        // view.
        list.performItemClick(null, 11, 11);
        assertEquals(TagsActivity.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchMenuOpensKeywordSearchAndBackTwiceExits() {
        LocalSearch search = Robolectric.buildActivity(LocalSearch.class).setup().get();
        search.onOptionsItemSelected(new RoboMenuItem(18));
        assertEquals(9, shadowOf(search).getNextStartedActivity().getIntExtra("type", -1));

        // One back press alone must not finish the activity; only the second one does.
        search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(search.isFinishing());
        search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(search.isFinishing());
    }
}
