/*
 * Checks the share and friend lists served by the stub server. Each line of the stub's shares.txt
 * names an owner, a recipient and a shared path, and the test reads them back as user 13800000002.
 * getShareToMeByTime is parsed through ParsedXmlCallback and getShareToOther through
 * ParsedXmlAltCallback, both posted by HttpRequestThread to the share URL. The friend list is
 * built from the stub's account files with FusionField.dsmId set to that user, and a second test
 * checks that FriendInfoEntity equality follows the phone number.
 */
package com.huawei.dsm.filemanager.util.webdisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.dsm.filemanager.StubServerProcess;
import com.huawei.dsm.filemanager.advanced.website.friend.FriendInfoEntity;
import com.huawei.dsm.filemanager.advanced.website.friend.FriendListActoin;
import com.huawei.dsm.filemanager.advanced.website.friend.FriendListInfo;
import com.huawei.dsm.filemanager.util.RequestBuilder;
import com.huawei.dsm.filemanager.util.account.FusionField;
import com.huawei.dsm.filemanager.util.account.NotepadServerConstants;
import com.huawei.dsm.filemanager.util.http.HttpRequestThread;
import com.huawei.dsm.filemanager.util.model.CatalogInfo;
import com.huawei.dsm.filemanager.util.model.ListResult;
import com.huawei.dsm.filemanager.util.model.NameValuePair;
import com.huawei.dsm.filemanager.util.model.OwnedShareContent;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Share lists and the friend list from the stub server: what others shared with the user (a
 * folder and a file, with their owner), what the user shared, and the other accounts as friends.
 */
@RunWith(RobolectricTestRunner.class)
public class WebDiskSharesTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * The account tag differs by request (ownerMSISDN or MSISDN), and toMe chooses which of the
     * two callbacks parses the reply; the Answer helper from WebDiskActionsTest blocks for the
     * resulting ListResult.
     */
    static ListResult shares(String request, String accountTag, boolean toMe) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair(accountTag, "8613800000002"));
        params.add(new NameValuePair("sortDirection", "0"));
        WebDiskActionsTest.Answer answer = new WebDiskActionsTest.Answer();
        // The thread is started and not joined; answer.get() does the waiting.
        new HttpRequestThread(NotepadServerConstants.URL_WEBSITE_SHARE,
                toMe ? new ParsedXmlCallback(answer) : new ParsedXmlAltCallback(answer),
                RequestBuilder.buildXml(request, params)).start();
        return (ListResult) answer.get();
    }

    @Test
    public void shareListsAndFriendsComeFromTheServer() throws Exception {
        StubServerProcess stub = StubServerProcess.start(temp.newFolder("stub"));
        try {
            File disk = new File(stub.dataDir, "disk");
            new File(disk, "我的文件夹/trip").mkdirs();
            Files.write(new File(disk, "我的文件夹/trip map.png").toPath(), new byte[7]);
            // The lines use plain numbers; replies carry them with an 86 prefix, as owner
            // "8613800000001" shows.
            Files.write(new File(stub.dataDir, "shares.txt").toPath(), Arrays.asList(
                    "13800000001 13800000002 我的文件夹/trip", "13800000001 13800000002 我的文件夹/trip map.png",
                    "13800000002 13800000003 我的文件夹/trip"), StandardCharsets.UTF_8);

            // Two lines name 13800000002 as recipient, a folder and a file, both owned by
            // 13800000001; the folder comes back first as CatalogInfo and the file as
            // OwnedShareContent.
            List toMe = shares("getShareToMeByTime", "ownerMSISDN", true).items;
            assertEquals(2, toMe.size());
            CatalogInfo folder = (CatalogInfo) toMe.get(0);
            assertEquals("trip", folder.getName());
            assertEquals("我的文件夹/trip", folder.getKey());
            assertEquals("8613800000001", folder.owner);
            OwnedShareContent file = (OwnedShareContent) toMe.get(1);
            assertEquals("trip map.png", file.getName());
            assertEquals("我的文件夹/trip map.png", file.getContentId());
            // The seven-byte file gives size "7"; keys and content IDs are paths under the disk
            // folder.
            assertEquals("7", file.getSize());
            assertEquals("8613800000001", file.owner);

            // Only the third line has 13800000002 as owner, so one share comes back: the trip
            // folder.
            List mine = shares("getShareToOther", "MSISDN", false).items;
            assertEquals(1, mine.size());
            assertEquals("trip", ((CatalogInfo) mine.get(0)).getName());

            File accounts = new File(stub.dataDir, "accounts");
            accounts.mkdirs();
            Files.write(new File(accounts, "13800000002.properties").toPath(),
                    Arrays.asList("userID=8613800000002", "name=Li Lei"), StandardCharsets.UTF_8);
            Files.write(new File(accounts, "13800000003.properties").toPath(),
                    Arrays.asList("userID=8613800000003", "name=Han Meimei"), StandardCharsets.UTF_8);
            // Setting the current user's ID leaves that account out of the friend list, so of the
            // two account files only 13800000003 remains, and its phoneNo comes back without the
            // 86 prefix.
            FusionField.dsmId = "8613800000002";
            WebDiskActionsTest.Answer answer = new WebDiskActionsTest.Answer();
            new FriendListActoin(answer).getFriendList("", null, "");
            FriendListInfo info = (FriendListInfo) answer.get();
            // The parsed list is read by reflection from the field named firndList.
            Field list = FriendListInfo.class.getDeclaredField("firndList");
            list.setAccessible(true);
            List friends = (List) list.get(info);
            assertEquals(1, friends.size());
            FriendInfoEntity friend = (FriendInfoEntity) friends.get(0);
            assertEquals("Han Meimei", friend.name);
            assertEquals("13800000003", friend.phoneNo);
        } finally {
            stub.stop();
        }
    }

    @Test
    public void friendsTypedInByHandMatchByNumber() {
        // Three entries with only phoneNo set: the two with equal numbers compare equal, and the
        // one with a different number does not.
        FriendInfoEntity typed = new FriendInfoEntity();
        typed.phoneNo = "+8613800000003";
        FriendInfoEntity again = new FriendInfoEntity();
        again.phoneNo = "+8613800000003";
        FriendInfoEntity other = new FriendInfoEntity();
        other.phoneNo = "+8613800000004";
        assertTrue(typed.equals(again));
        assertFalse(typed.equals(other));
    }
}
