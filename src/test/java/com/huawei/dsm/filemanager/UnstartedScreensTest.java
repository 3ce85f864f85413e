/*
 * Starts each listed screen with an empty intent and checks it stays open. It then drives
 * EulaActivity and NewVersionActivity with the launch-target extras, checking what their accept
 * button stores and, for EulaActivity, the activity it starts next.
 */
package com.huawei.dsm.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens that nothing in the app starts open from the manifest; the licence screen, started
 * with the extras it reads, records the acceptance and hands on to its target.
 */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    @Test
    public void declaredScreensOpen() {
        List<Class<? extends Activity>> screens = Arrays.asList( HelpActivity.class, PrefsActivity.class, Attribute.class,
                DsmLoginSetting.class, DistributionLibraryActivity.class);
        for (Class<? extends Activity> screen : screens) {
            // Each screen gets an intent with no extras. The assertion message is the class's
            // simple name, so a failure names the screen that closed itself.
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            assertFalse(screen.getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void acceptingTheLicenceLaunchesTheTarget() {
        // The two extras give the package and class of the activity to start once the licence is
        // accepted; here that is DsmFileManager.
        Intent intent = new Intent().putExtra("org.openintents.extra.launch_activity_package",
                "com.huawei.dsm.filemanager").putExtra(
                "org.openintents.extra.launch_activity_class", DsmFileManager.class.getName());
        EulaActivity eula = Robolectric.buildActivity(EulaActivity.class, intent).setup().get();
        // Clicks the button through the activity's field, with no view lookup.
        eula.acceptButton.performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(eula)
                .getBoolean("eula_accepted", false));
        assertEquals(DsmFileManager.class.getName(),
                shadowOf(eula).getNextStartedActivity().getComponent().getClassName());
        // After handing on to the target, the licence screen finishes.
        assertTrue(eula.isFinishing());

        // The same intent is reused. Accepting here must store 1 under the version-check key,
        // where the 0 default means nothing was stored.
        NewVersionActivity news = Robolectric.buildActivity(NewVersionActivity.class, intent)
                .setup().get();
        news.acceptButton.performClick();
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(news)
                .getInt("org.openintents.distribution.version_number_check", 0));
    }
}
