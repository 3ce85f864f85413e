/*
 * Lets the user build a list of phone contacts to share files with and returns their numbers to
 * the caller. Friends arrive in two ways: from a picker activity started for a result, whose
 * parallel name and number arrays are merged in onActivityResult, or typed in as a country code
 * plus a number. mAddedFriendsList is shared with FriendsListAdapter, which reads it and removes
 * entries from it directly, and each change is followed by listDataChanged. Confirming converts
 * every number to a "00"-prefixed string and finishes with RESULT_OK, while cancelling just
 * finishes.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.advanced.website.friend.FriendInfoEntity;
import com.huawei.dsm.filemanager.advanced.website.friend.FriendsPickerActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareFiles2FriendsActivity extends Activity implements View.OnClickListener {

    /**
     * Request code that links the picker launch in onClick to the result check in
     * onActivityResult.
     */
    static public final int PICK_FRIENDS = 200;

    /**
     * Package-visible so FriendsListAdapter can read and remove entries. It is created in initView
     * and holds FriendInfoEntity objects.
     */
    List mAddedFriendsList;

    private Button mAddFriendsButton;

    private ListAdapter mAdapter;

    private ListView mFriendsList;

    private ScrollView mMainPage;

    private EditText mAddFriendLocaleNo;

    private EditText mAddFriendMobileNo;

    private ImageButton mAddOneFriendButton;

    private EditText mDelFriendLocaleNo;

    private EditText mDelFriendMobileNo;

    private ImageButton mDelOneFriendButton;

    private Button mShareFile;

    private Button mCancelShareFile;

    private ImageButton mItemFriendDelButton;

    private EditText mItemFriendInfo;

    private void initView() {

        mAddFriendsButton = (Button) this.findViewById(R.id.share_files_friends_add);
        mFriendsList = (ListView) this.findViewById(R.id.share_mobile_friends_list);

        mAddFriendLocaleNo = (EditText) this.findViewById(R.id.friends_add_locale_no);
        mAddFriendMobileNo = (EditText) this.findViewById(R.id.friends_add_account);
        mAddOneFriendButton = (ImageButton) this.findViewById(R.id.friend_add_button);

        mDelFriendLocaleNo = (EditText) this.findViewById(R.id.friends_del_locale_no);
        mDelFriendMobileNo = (EditText) this.findViewById(R.id.friends_del_account);
        mDelOneFriendButton = (ImageButton) this.findViewById(R.id.friend_del_button);

        mAddFriendsButton.setOnClickListener(this);
        mAddOneFriendButton.setOnClickListener(this);
        mDelOneFriendButton.setOnClickListener(this);

        mShareFile = (Button) this.findViewById(R.id.share_comfirm);
        mCancelShareFile = (Button) this.findViewById(R.id.share_cancel);
        mShareFile.setOnClickListener(this);
        mCancelShareFile.setOnClickListener(this);

        // The adapter reads this field on every call, so any change to the list must be followed
        // by listDataChanged.
        mAddedFriendsList = new ArrayList();

        mAdapter = new FriendsListAdapter(this, this, mAddedFriendsList);
        mFriendsList.setAdapter(mAdapter);
    }

    /**
     * Returns early if initView never ran. With no friends it shows a toast and the screen stays
     * open. Otherwise slot i of the result array matches entry i of the list.
     */
    public void OnShareFile() {
        if (null == mAddedFriendsList) {
            return;
        }

        String[] shareFriendList = new String[mAddedFriendsList.size()];

        if (null == shareFriendList || 0 == shareFriendList.length) {
            Toast.makeText(ShareFiles2FriendsActivity.this, R.string.no_friends_selected, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        Intent shareFileIntent = new Intent();

        // Normalize numbers to the "00" international form, defaulting to country code 86
        for (int i = 0; i < mAddedFriendsList.size(); i++) {
            // Examples: "+44123" becomes "0044123" (every '+' is replaced), "86123" becomes
            // "0086123", "0044123" is kept as is, and "123" becomes "0086123". Numbers typed in
            // onClick always start with '+', so they take the first branch.
            FriendInfoEntity friend = (FriendInfoEntity) mAddedFriendsList.get(i);
            if (friend.phoneNo.startsWith("+")) {
                shareFriendList[i] = friend.phoneNo.replace("+", "00");
            }
            else if (friend.phoneNo.startsWith("86")) {
                shareFriendList[i] = "00" + friend.phoneNo;
            }
            else if (friend.phoneNo.startsWith("00")) {
                shareFriendList[i] = friend.phoneNo;
            }
            else {
                shareFriendList[i] = "0086" + friend.phoneNo;
            }
        }
        shareFileIntent.putExtra("shareFriendList", shareFriendList);
        // The caller receives the normalized numbers under the "shareFriendList" key.
        setResult(Activity.RESULT_OK, shareFileIntent);
        finish();
    }

    /**
     * Skips entries already in the list, as judged by the entity's equals, including repeats
     * within the same batch. The list is refreshed once at the end, and skipped duplicates are
     * dropped without the toast that addOneFriend shows.
     */
    public void addFriends(ArrayList friends) {
        Iterator it = friends.iterator();
        FriendInfoEntity friend = null;
        while (it.hasNext()) {
            friend = (FriendInfoEntity) it.next();
            if (!mAddedFriendsList.contains(friend))
                mAddedFriendsList.add(friend);
        }

        listDataChanged();

    }

    /**
     * A duplicate added on its own is reported with a toast instead of being ignored.
     */
    public void addOneFriend(FriendInfoEntity friend) {

        if (!mAddedFriendsList.contains(friend)) {
            mAddedFriendsList.add(friend);
            listDataChanged();
        }
        else {
            Toast.makeText(ShareFiles2FriendsActivity.this, R.string.friend_duplicate_add, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removal works only if the entity's equals matches a newly built entity with an empty name
     * against the stored one. A toast reports when nothing matches.
     */
    public void delOneFriend(FriendInfoEntity friend) {
        if (mAddedFriendsList.contains(friend)) {
            mAddedFriendsList.remove(friend);
            listDataChanged();
        }
        else {
            Toast.makeText(ShareFiles2FriendsActivity.this, R.string.friend_none_friend_del, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The cast is needed because mAdapter is typed as ListAdapter. It holds the FriendsListAdapter
     * built in initView.
     */
    public void listDataChanged() {
        ((BaseAdapter) mAdapter).notifyDataSetChanged();
    }

    /**
     * Rebuilds entities from the parallel "names" and "numbers" arrays, pairing them by index, so
     * the numbers array must be at least as long as names. Other request codes and a cancelled
     * picker are ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_FRIENDS && resultCode == Activity.RESULT_OK) {
            ArrayList friendsList = new ArrayList();

            String[] names = data.getStringArrayExtra("names");
            String[] phoneNos = data.getStringArrayExtra("numbers");

            for (int i = 0; i < names.length; i++) {
                FriendInfoEntity friend = new FriendInfoEntity();

                friend.name = names[i];
                friend.phoneNo = phoneNos[i];

                friendsList.add(friend);
            }
            addFriends(friendsList);
        }
    }

    public void onClick(View v) {
        if (v == mAddFriendsButton) {

            Intent intent = new Intent();
            intent.setClass(ShareFiles2FriendsActivity.this, FriendsPickerActivity.class);
            startActivityForResult(intent, PICK_FRIENDS);

        }
        else if (v == mAddOneFriendButton) {

            // mobileNo holds the country-code field and account holds the number field.
            String mobileNo = mAddFriendLocaleNo.getText().toString();
            String account = mAddFriendMobileNo.getText().toString();

            // An empty country code defaults to 86, while an empty number ends the click with no
            // feedback.
            if (null == mobileNo || "".equals(mobileNo)) {
                mobileNo = "86";
            }

            if (null == account || "".equals(account))
                return;

            // Example: code "44" with number "123" gives "+44123", and a blank code gives
            // "+86123".
            account = "+" + mobileNo + account;

            FriendInfoEntity friendInfo = new FriendInfoEntity();
            friendInfo.phoneNo = account;
            friendInfo.name = "";
            addOneFriend(friendInfo);
        }
        else if (v == mDelOneFriendButton) {
            // Builds the number exactly as the add branch does, so the entity can match one added
            // there.
            String mobileNo = mDelFriendLocaleNo.getText().toString();
            String account = mDelFriendMobileNo.getText().toString();

            if (null == mobileNo || "".equals(mobileNo)) {
                mobileNo = "86";
            }

            if (null == account || "".equals(account))
                return;

            account = "+" + mobileNo + account;

            FriendInfoEntity friendInfo = new FriendInfoEntity();
            friendInfo.name = "";
            friendInfo.phoneNo = account;
            delOneFriend(friendInfo);
        }
        else if (mShareFile == v) {
            OnShareFile();
        }
        else if (mCancelShareFile == v) {
            // 返回上一页面
            finish();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.website_share_files);

        // Keeps the soft keyboard hidden when the screen opens, even though the screen has text
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // initView depends on the layout set above for its findViewById lookups.
        initView();
    }

    protected void onResume() {
        super.onResume();
    }
}
