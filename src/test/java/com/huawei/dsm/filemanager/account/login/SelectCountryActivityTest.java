/*
 * Checks that the country picker lists ten countries, filters them by a typed name prefix and
 * returns the picked dialing code and name to its caller.
 */
package com.huawei.dsm.filemanager.account.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.dsm.filemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SelectCountryActivityTest {

    @Test
    public void searchByNamePrefixAndReturnThePickedCode() {
        SelectCountryActivity activity = Robolectric.buildActivity(SelectCountryActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.countrys_list);
        // Ten rows before any search text is typed.
        assertEquals(10, list.getAdapter().getCount());

        ((EditText) activity.findViewById(R.id.country_et_search)).setText(" Ger");
        // Even with the leading space in " Ger", exactly one match remains.
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        // The row shows the code with a plus sign, while the result extra below carries it without
        // one.
        assertEquals("+49", ((TextView) row.findViewById(R.id.country_code)).getText().toString());

        // Clicking the row sets result code 0 with CountryCode and CountryName, and the picker
        // then finishes.
        shadowOf(list).performItemClick(0);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(0, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("49", result.getStringExtra("CountryCode"));
        assertEquals("Germany", result.getStringExtra("CountryName"));
        assertEquals(true, activity.isFinishing());
    }
}
