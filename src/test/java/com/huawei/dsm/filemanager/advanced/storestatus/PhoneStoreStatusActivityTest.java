/*
 * Checks that the phone storage screen shows the per-type sizes found by the SD card scan. Files
 * of known MIME types are written to external storage, and the scanner singleton runs once on its
 * own thread. The activity built afterwards reads the results, and a file inside a dot folder is
 * left out of the totals. The screen also posts one notification.
 */
package com.huawei.dsm.filemanager.advanced.storestatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.GridView;
import android.widget.TextView;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.advanced.storestatus.info.StoreInfo;
import com.huawei.dsm.filemanager.advanced.storestatus.logic.SdcardStoreScanThread;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PhoneStoreStatusActivityTest {

    private static void write(String name, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(
                new File(Environment.getExternalStorageDirectory(), name))) {
            // Writes size zero bytes, so the file length equals size.
            out.write(new byte[size]);
        }
    }

    @Test
    public void showsSizesPerTypeFromTheSdScan() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The scan groups files by MIME type, so both extensions are mapped before it runs.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp3", "audio/mpeg");
        write("a.jpg", 100);
        write("b.mp3", 300);
        new File(Environment.getExternalStorageDirectory(), ".hidden").mkdir();
        // The expected image size of 100 rather than 150 shows this file in a dot folder is
        // skipped.
        write(".hidden/c.jpg", 50);

        // the launcher starts the scan
        Thread scan = new Thread(SdcardStoreScanThread.getInstance());
        scan.start();
        // join waits at most 10 seconds, and the test goes on even if the scan is still running.
        scan.join(10000);

        ActivityController<PhoneStoreStatusActivity> controller = Robolectric.buildActivity(
                PhoneStoreStatusActivity.class).setup();
        PhoneStoreStatusActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        assertFalse(((TextView) activity.findViewById(R.id.phone_total_size)).getText().toString()
                .isEmpty());
        GridView grid = (GridView) activity.findViewById(R.id.sdcard_file_type_info);
        // Eight type tiles. Index 0 holds 100 bytes, which only a.jpg can give, index 2 holds 300
        // from b.mp3, and index 3 is a type with no files.
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals(100, ((StoreInfo) grid.getAdapter().getItem(0)).getSize());
        assertEquals(300, ((StoreInfo) grid.getAdapter().getItem(2)).getSize());
        assertEquals(0, ((StoreInfo) grid.getAdapter().getItem(3)).getSize());

        NotificationManager nm = (NotificationManager) activity.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // Exactly one notification has been posted by this point.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        controller.destroy();
    }
}
