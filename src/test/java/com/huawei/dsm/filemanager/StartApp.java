package com.huawei.dsm.filemanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host (Robolectric): resolves the MAIN/LAUNCHER activity from the
 * manifest, brings it to resumed and prints what the screen shows: the tab labels and the rows
 * of the first tab. Run with {@code mvn -B -q test -Dtest=StartApp}; the default test run skips
 * it (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        String name = found.get(0).activityInfo.name;
        main.setClassName(app, name);
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        System.out.println("Started " + name);

        TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
        if (tabHost == null) {
            printRows(activity);
            return;
        }
        TabWidget tabs = tabHost.getTabWidget();
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            labels.add(texts(tabs.getChildTabViewAt(i)).toString());
        }
        System.out.println("Tabs: " + labels);
        Activity first = ((ActivityGroup) activity).getLocalActivityManager()
                .getActivity(tabHost.getCurrentTabTag());
        System.out.println("Tab " + labels.get(tabHost.getCurrentTab()) + " ("
                + first.getClass().getSimpleName() + "):");
        printRows(first);
    }

    /** Waits for the first list to be filled (files are listed off the main thread), prints it. */
    private static void printRows(Activity activity) throws InterruptedException {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        for (int i = 0; i < 100 && (list == null || list.getAdapter() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            list = (ListView) activity.findViewById(android.R.id.list);
        }
        ListAdapter adapter = list == null ? null : list.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            System.out.println("  (no rows)");
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            System.out.println("  " + texts(adapter.getView(i, null, list)));
        }
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0 && v.getVisibility() == View.VISIBLE) {
                out.add(t.toString());
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(texts(g.getChildAt(i)));
            }
        }
        return out;
    }
}
