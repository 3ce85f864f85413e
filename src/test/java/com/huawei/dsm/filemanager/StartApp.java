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

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app in its host (Robolectric): resolves the MAIN/LAUNCHER activity from the
 * manifest, brings it to resumed and prints what the screen shows: the tab labels and the rows
 * of the first tab. Run with {@code mvn -B -q test -Dtest=StartApp}; the default test run skips
 * it (its name does not end in Test).
 *
 * The host part: Robolectric's own shadows of TabActivity, ActivityGroup, TabHost and TabSpec
 * are simplified stand-ins that never start a tab's activity; the empty shadows below put the
 * framework's real code back (tests of the tab host use them too), and {@link #prepareHost()}
 * gives the ActivityThread the system context that LocalActivityManager's launch path reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.RealTabActivity.class, StartApp.RealActivityGroup.class,
        StartApp.RealTabHost.class, StartApp.RealTabSpec.class})
public class StartApp {

    @Implements(android.app.TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /**
     * Sets ActivityThread's system context, whose package manager answers the SDK sandbox query
     * that ActivityThread.performLaunchActivity makes (Robolectric's package manager stub does
     * not) and passes every other call on.
     */
    public static void prepareHost() throws Exception {
        Object thread = RuntimeEnvironment.getActivityThread();
        final Object pm = ReflectionHelpers.callStaticMethod(Class.forName("android.app.ActivityThread"),
                "getPackageManager");
        Class<?> ipm = Class.forName("android.content.pm.IPackageManager");
        Object answering = Proxy.newProxyInstance(ipm.getClassLoader(), new Class<?>[] {ipm},
                (proxy, method, args) -> {
                    if (method.getName().equals("getSdkSandboxPackageName")) {
                        return "com.android.sdksandbox";
                    }
                    try {
                        return method.invoke(pm, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
        Class<?> contextImpl = Class.forName("android.app.ContextImpl");
        Object system = ReflectionHelpers.callStaticMethod(contextImpl, "createSystemContext",
                ReflectionHelpers.ClassParameter.from(Class.forName("android.app.ActivityThread"), thread));
        Constructor<?> apm = Class.forName("android.app.ApplicationPackageManager")
                .getDeclaredConstructor(contextImpl, ipm);
        apm.setAccessible(true);
        ReflectionHelpers.setField(system, "mPackageManager", apm.newInstance(system, answering));
        ReflectionHelpers.setField(thread, "mSystemContext", system);
    }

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
        prepareHost();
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
            labels.add(String.join(" ", texts(tabs.getChildTabViewAt(i))));
        }
        System.out.println("Tabs: " + labels);
        Activity first = ((ActivityGroup) activity).getLocalActivityManager()
                .getActivity(tabHost.getCurrentTabTag());
        System.out.println("Tab \"" + labels.get(tabHost.getCurrentTab()) + "\" ("
                + first.getClass().getSimpleName() + ", " + android.os.Environment.getExternalStorageDirectory() + "):");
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
            System.out.println("  " + String.join("  ", texts(adapter.getView(i, null, list))));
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
