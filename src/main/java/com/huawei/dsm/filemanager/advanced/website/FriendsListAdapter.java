/*
 * Adapts the activity's list of added friends to a ListView, where each row shows one friend as
 * name(phone) with a delete button. Count and items are read from activity.mAddedFriendsList on
 * every call. Any change to that list, whether made here or in the activity, is followed by the
 * activity's listDataChanged so the rows redraw.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.advanced.website.friend.FriendInfoEntity;

import java.util.List;

class FriendsListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    private Context mContext;

    final ShareFiles2FriendsActivity activity;

    public FriendsListAdapter(ShareFiles2FriendsActivity activity, Context context, List items) {
        super();

        this.activity = activity;
        mContext = context;

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return activity.mAddedFriendsList.size();
    }

    public Object getItem(int position) {
        return activity.mAddedFriendsList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when one is given and keeps its child views in a ViewHolder tag, so
     * findViewById runs only when a row is first inflated. The delete listener is set again on
     * every call because a recycled row may now show a different position. A click removes that
     * index from the activity's list and refreshes it.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.website_shared_select_item, null);

            viewHolder = new ViewHolder(activity);

            viewHolder.itemInfo = (TextView) convertView.findViewById(R.id.item_friend_info);

            viewHolder.itemDel = (ImageButton) convertView.findViewById(R.id.item_friend_del_button);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FriendInfoEntity item = (FriendInfoEntity) getItem(position);
        // For name "Ann" and phone "+86123", the row reads "Ann(+86123)". Friends added by number
        // alone have an empty name, so their row reads "(+86123)".
        String shaFriendInfo = item.name + "(" + item.phoneNo + ")";
        viewHolder.itemInfo.setText(shaFriendInfo);

        viewHolder.itemDel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                activity.mAddedFriendsList.remove(position);
                activity.listDataChanged();
            }

        });
        return convertView;
    }
}
