/*
 * Round-trips one favourite through FavouritesFileDbHelper and the app's content resolver: after a
 * path is added it is read back as the first name, deleting it by name reports one row, and the
 * list is empty again.
 */
package com.huawei.dsm.filemanager.util.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FMContentProviderTest {

    @Test
    public void favouriteIsStoredAndRemoved() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        // The path is stored under the "name" column, the same value later used as the delete key.
        values.put("name", "/sdcard/a.txt");
        FavouritesFileDbHelper.addFavourite(values, resolver);
        assertEquals("/sdcard/a.txt", FavouritesFileDbHelper.getAllFavouriteNames(resolver).get(0));
        assertEquals(1, FavouritesFileDbHelper.deleteFavouriteByName("/sdcard/a.txt", resolver));
        assertEquals(0, FavouritesFileDbHelper.getAllFavouriteNames(resolver).size());
    }
}
