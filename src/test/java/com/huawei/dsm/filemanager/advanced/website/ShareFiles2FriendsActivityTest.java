/*
 * Drives the share-with-friends screen and the friend picker against a stub server process whose
 * data folder holds one properties file per account. The first test types numbers into the screen,
 * checks that a repeated number is refused with a toast and that a typed number can be removed. It
 * then follows the start-for-result hop to the picker, selects a friend, feeds the picker's result
 * back and checks the numbers returned on confirm. The second test seeds three accounts and checks
 * that the picker sorts names under letter separator rows and indexes each letter's row. Each test
 * starts its own stub and stops it in a finally block, so a failed assertion still shuts the
 * process down.
 */
package com.huawei.dsm.filemanager.advanced.website;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.StubServerProcess;
import com.huawei.dsm.filemanager.advanced.website.friend.FriendListAdapter;
import com.huawei.dsm.filemanager.advanced.website.friend.FriendsPickerActivity;
import com.huawei.dsm.filemanager.util.account.FusionField;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Choosing friends to share with: numbers typed in (a repeated one is refused, one can be taken
 * out again), friends picked from the server's list, and the numbers handed back in 0086 form.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareFiles2FriendsActivityTest {

    /**
     * Gives each test a fresh folder for the stub's data, so account files written by one test are
     * never seen by another.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Empties the country-code field and fills the number field, so each entry goes in as a bare
     * local number; the confirm result below shows 13800000005 coming back as 008613800000005.
     */
    private static void type(Activity a, int code, int number, String text) {
        ((EditText) a.findViewById(code)).setText("");
        ((EditText) a.findViewById(number)).setText(text);
    }

    @Test
    public void collectsTypedAndPickedFriends() throws Exception {
        StubServerProcess stub = StubServerProcess.start(temp.newFolder("stub"));
        try {
            File accounts = new File(stub.dataDir, "accounts");
            accounts.mkdirs();
            // The file is named by the bare number while userID carries the 86 prefix; the
            // picker's result below holds the bare 13800000003.
            Files.write(new File(accounts, "13800000003.properties").toPath(),
                    Arrays.asList("userID=8613800000003", "name=Han Meimei"), StandardCharsets.UTF_8);
            // Both static holders of the signed-in account get the same user before any activity
            // is built.
            FusionField.dsmId = "8613800000001";
            WebSiteActivity.setAccountID("8613800000001");

            ShareFiles2FriendsActivity share = Robolectric.buildActivity(ShareFiles2FriendsActivity.class).setup().get();
            ListView chosen = (ListView) share.findViewById(R.id.share_mobile_friends_list);
            type(share, R.id.friends_add_locale_no, R.id.friends_add_account, "13800000005");
            share.findViewById(R.id.friend_add_button).performClick();
            // Clicking add a second time with the field unchanged offers 13800000005 again, which
            // must be refused with the duplicate toast instead of a second row.
            share.findViewById(R.id.friend_add_button).performClick();
            assertEquals(share.getString(R.string.friend_duplicate_add), ShadowToast.getTextOfLatestToast());
            type(share, R.id.friends_add_locale_no, R.id.friends_add_account, "13800000006");
            share.findViewById(R.id.friend_add_button).performClick();
            // Two rows: 13800000005 and 13800000006; the refused duplicate added none.
            assertEquals(2, chosen.getAdapter().getCount());
            type(share, R.id.friends_del_locale_no, R.id.friends_del_account, "13800000006");
            share.findViewById(R.id.friend_del_button).performClick();
            // Deleting 13800000006 through the delete fields leaves only 13800000005.
            assertEquals(1, chosen.getAdapter().getCount());

            share.findViewById(R.id.share_files_friends_add).performClick();
            // The request intent is kept, because receiveResult below needs this same intent to
            // pair the picker's result with the pending request.
            Intent pick = shadowOf(share).getNextStartedActivityForResult().intent;
            assertEquals(FriendsPickerActivity.class.getName(), pick.getComponent().getClassName());

            FriendsPickerActivity picker = Robolectric.buildActivity(FriendsPickerActivity.class, pick).setup().get();
            ListView friends = (ListView) picker.findViewById(R.id.friends_picker_list);
            // The friend list loads off the main thread; waitUntil idles the main looper and polls
            // until the separator row and the one friend row are both there.
            WebSiteActivityTest.waitUntil(() -> friends.getAdapter().getCount() == 2);
            // row 0 is the letter separator "H", row 1 the friend
            shadowOf(friends).populateItems();
            // populateItems above creates the row views, so getChildAt(1) is the friend's row
            // rather than null; position 1 skips the separator at 0.
            friends.performItemClick(friends.getChildAt(1), 1, 1);
            picker.findViewById(R.id.friends_picker_ok).performClick();
            Intent picked = shadowOf(picker).getResultIntent();
            assertArrayEquals(new String[] { "Han Meimei" }, picked.getStringArrayExtra("names"));
            assertArrayEquals(new String[] { "13800000003" }, picked.getStringArrayExtra("numbers"));

            // Hands the picker's own result intent to the share screen as the answer to the
            // pending request.
            shadowOf(share).receiveResult(pick, Activity.RESULT_OK, picked);
            // The typed 13800000005 plus the picked 13800000003 make two rows.
            assertEquals(2, chosen.getAdapter().getCount());
            share.findViewById(R.id.share_comfirm).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
            // Typed numbers come first, then picked ones, each prefixed with 0086: 13800000005
            // becomes 008613800000005 and 13800000003 becomes 008613800000003.
            assertArrayEquals(new String[] { "008613800000005", "008613800000003" },
                    shadowOf(share).getResultIntent().getStringArrayExtra("shareFriendList"));
        } finally {
            // Runs even when an assertion fails, so the stub process never outlives the test.
            stub.stop();
        }
    }

    @Test
    public void eachFriendStandsUnderItsLetterAndTheLetterIndexFindsIt() throws Exception {
        StubServerProcess stub = StubServerProcess.start(temp.newFolder("stub"));
        try {
            File accounts = new File(stub.dataDir, "accounts");
            accounts.mkdirs();
            // Written in unsorted order; file i is named 1380000000(i+3), so Hz, Amy and Ha go to
            // 13800000003, 13800000004 and 13800000005, with no userID line.
            String[] names = { "Hz", "Amy", "Ha" };
            for (int i = 0; i < names.length; i++) {
                Files.write(new File(accounts, "1380000000" + (i + 3) + ".properties").toPath(),
                        Arrays.asList("name=" + names[i]), StandardCharsets.UTF_8);
            }
            FusionField.dsmId = "8613800000001";
            WebSiteActivity.setAccountID("8613800000001");
            FriendsPickerActivity picker = Robolectric.buildActivity(FriendsPickerActivity.class).setup().get();
            ListView friends = (ListView) picker.findViewById(R.id.friends_picker_list);
            // Five rows: three friends plus one separator each for A and H.
            WebSiteActivityTest.waitUntil(() -> friends.getAdapter().getCount() == 5);
            FriendListAdapter adapter = (FriendListAdapter) friends.getAdapter();
            String[] rows = new String[5];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = adapter.getItem(i).name;
            }
            // Each separator comes before its names, letters ascend, and names sort within a
            // letter: Hz was written first but lands after Ha.
            assertArrayEquals(new String[] { "A", "Amy", "H", "Ha", "Hz" }, rows);
            // The map gives a letter's row position, so H, after A and Amy, sits at row 2.
            assertEquals(Integer.valueOf(2), adapter.getSperatorCharIndexMap().get("H"));
        } finally {
            stub.stop();
        }
    }
}
