/*
 * A single test builds each net-share activity separately. The entry screen's buttons are checked
 * by the class name of the next started intent. The open-share list is checked by the exact
 * adapter class it shows before and after the hot-people tab, and the own-share list by its
 * adapter class after category search.
 */
package com.huawei.dsm.filemanager.netshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.huawei.dsm.filemanager.NetShareActivity;
import com.huawei.dsm.filemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The net-share screens (reached through the manifest): the entry screen opens the public and
 * the own shares, the tabs switch lists, the filter opens its dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class NetShareScreensTest {

    @Test
    public void entryScreenOpensTheShareScreens() {
        NetShareActivity activity = Robolectric.buildActivity(NetShareActivity.class).setup().get();
        // The share tools bar is hidden when the entry screen opens.
        assertEquals(View.GONE, activity.findViewById(R.id.list_sharetoolsbar).getVisibility());
        activity.findViewById(R.id.open_share_iv).performClick();
        // getNextStartedActivity removes the intent it returns, so the second button's intent is
        // read fresh after its own click.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenShareActivity.class.getName(), next.getComponent().getClassName());
        activity.findViewById(R.id.my_share_iv).performClick();
        assertEquals(MyShareActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        OpenShareActivity open = Robolectric.buildActivity(OpenShareActivity.class).setup().get();
        ListView list = (ListView) open.findViewById(R.id.hot_topic_list);
        // assertSame on the class demands that exact adapter type; a subclass would fail.
        assertSame(HotTopicAdapter.class, list.getAdapter().getClass());
        open.findViewById(R.id.hot_people).performClick();
        assertSame(HotPeopleAdapter.class, list.getAdapter().getClass());
        // The edit view stays hidden on the open-share screen.
        assertEquals(View.GONE, open.findViewById(R.id.edit).getVisibility());
        open.findViewById(R.id.pop_up).performClick();
        // Only checks that some dialog exists after the filter button is pressed.
        assertNotNull(ShadowDialog.getLatestDialog());

        MyShareActivity mine = Robolectric.buildActivity(MyShareActivity.class).setup().get();
        mine.findViewById(R.id.category_search).performClick();
        assertSame(CategoryAdapter.class,
                ((ListView) mine.findViewById(R.id.my_news_list)).getAdapter().getClass());

        // The file detail screen is only checked to set up and have a window.
        assertNotNull(Robolectric.buildActivity(FileDetailAcitvity.class).setup().get().getWindow());
    }
}
