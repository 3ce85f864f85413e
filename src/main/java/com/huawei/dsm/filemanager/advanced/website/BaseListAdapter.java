/*
 * Shows disk content entries fetched from a web-disk service as list rows, each with an icon
 * picked by type, the entry's name, its formatted size and upload time, and an optional checkbox.
 * setData sends a "getDisk" request. Its callback replaces mContentList and posts message 6 on
 * success or 9 on a nonzero result code, so the owning handler decides when to refresh the list.
 * Selection is tracked as content IDs in mSelectList. That list is shared by the checkbox
 * listeners built in getView, setSelectAll and the setCheckBoxChecked flag, and callers read it
 * through getSelectContentList.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.util.model.DiskContentInfo;
import com.huawei.dsm.filemanager.util.model.DiskListResult;
import com.huawei.dsm.filemanager.util.model.NameValuePair;
import com.huawei.dsm.filemanager.util.network.DataCallback;
import com.huawei.dsm.filemanager.util.webdisk.WebSiteDiskAction;

import java.util.ArrayList;
import java.util.List;

class BaseListAdapter extends BaseAdapter {
    Handler mHandler;
    /**
     * Holds DiskContentInfo items and stays null until the first successful fetch, so getCount
     * reports 0 until then.
     */
    List mContentList;
    /**
     * Stores contentID values rather than items, and every add is guarded by a contains check so
     * no ID appears twice.
     */
    List mSelectList = new ArrayList();

    /**
     * 类型：1为联系人文件，2为短信文件，决定列表项图标
     */
    private int type;

    /**
     * 文件列表是否需要显示多选CheckButton
     */
    private boolean isMultiSelect;

    private LayoutInflater mLayoutInflater;

     /**
     * 为true时每项的CheckBox都设为选中
     */
     boolean setCheckBoxChecked;

    /**
     * The inflater is looked up once here and reused for every row that getView inflates.
     */
    public BaseListAdapter(Context ctx, Handler hander, String categoryId, int type) {
        super();
        mHandler = hander;
        this.type = type;
        mLayoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public List getContentList() {
        return mContentList;
    }

    @Override
    public int getCount() {
        if (mContentList == null) {
            return 0;
        }
        return mContentList.size();
    }

    @Override
    public Object getItem(int position) {
        if (mContentList == null) {
            return null;
        }

        // Throws for a position outside the list, because only the null case is guarded.
        return (DiskContentInfo) mContentList.get(position);

    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    public List getSelectContentList() {
        return mSelectList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Returns null for positions past the end, for example when the list was replaced with a
        // shorter one before the view asked for the row.
        if (position >= getCount()) {
            return null;
        }

        final String contentId = ((DiskContentInfo) mContentList.get(position)).contentID;
        ViewHolder holder = null;

        // Rows are recycled: a new view gets a ViewHolder stored as its tag, and a reused view
        // gets its holder back from that tag.
        if (convertView == null) {

            convertView = mLayoutInflater.inflate(R.layout.web_site_item, null);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.updateView((DiskContentInfo) mContentList.get(position), type);

        // When setCheckBoxChecked is true, each displayed row's id is added to mSelectList, and
        // the checked state is applied below.
        if (setCheckBoxChecked == true && mSelectList.contains(contentId) == false) {
            mSelectList.add(contentId);
        }

        // The listener is replaced before setChecked below, so the state change fires this row's
        // listener for this contentId and not the one left over from the recycled row. Since that
        // state already matches mSelectList, the listener makes no change.
        holder.setCheck(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked == true) {
                    if (mSelectList.contains(contentId) == false) {
                        mSelectList.add(contentId);
                    }
                } else {
                    if (mSelectList.contains(contentId)) {
                        mSelectList.remove(contentId);
                    }
                }

            }
        }, isMultiSelect);

        // The checked state comes from mSelectList every time, so a recycled view does not keep
        // the previous row's check.
        holder.setChecked(mSelectList.contains(contentId));

        return convertView;
    }

    public void setCheckBoxChecked(boolean setCheckBoxChecked) {
        this.setCheckBoxChecked = setCheckBoxChecked;
    }

    /**
     * Runs asynchronously, and only the callback updates the adapter's data. mSelectList is left
     * as is, so IDs from an earlier listing remain selected.
     */
    public void setData(String paCataLogId) {

        WebSiteDiskAction diskAction = new WebSiteDiskAction(new DataCallback() {

            @Override
            public void setData(int resultCode, Object result) {
                // On any nonzero result code the current list is kept and only message 9 is sent.
                if (resultCode != 0) {
                    mHandler.sendEmptyMessage(9);
                    return;
                }
                DiskListResult fetchResult = (DiskListResult) result;

                // Replaces the whole list reference. Message 6 tells the owner the new data is
                // ready.
                mContentList = fetchResult.contentList;

                mHandler.sendEmptyMessage(6);
            }

        });

        ArrayList params = new ArrayList();
        params.add(new NameValuePair("MSISDN", WebSiteActivity.getAccountID()));
        params.add(new NameValuePair("catalogID", paCataLogId));
        params.add(new NameValuePair("entryShareCatalogID", ""));
        params.add(new NameValuePair("filterType", "0"));
        params.add(new NameValuePair("catalogSortType", "0"));
        // 内容类型
        params.add(new NameValuePair("contentType", "0"));
        params.add(new NameValuePair("contentSortType", "0"));
        // 排序方向
        params.add(new NameValuePair("sortDirection", "0"));
        // 每页开始数目
        params.add(new NameValuePair("startNumber", "-1"));
        // 每页结束数目
        params.add(new NameValuePair("endNumber", null));

        // The fetch action is built per call, so every setData issues a separate request.
        diskAction.fetchDisk("getDisk", params);

    }

    public void setIsMultiSelect(boolean isMultiSelect) {
        this.isMultiSelect = isMultiSelect;
    }

    /**
     * Selecting all requires mContentList to be loaded, since it is iterated directly. Deselecting
     * clears every ID, including IDs not in the current list.
     */
    public void setSelectAll(boolean isSelected) {
        if (isSelected) {
            for (DiskContentInfo info : (List<DiskContentInfo>) mContentList) {
                if (!mSelectList.contains(info.contentID)) {
                    mSelectList.add(info.contentID);
                }
            }
        } else {
            mSelectList.clear();
        }

        // Redraws the visible rows so their checkboxes follow the new contents of mSelectList.
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        private ImageView mContentImage;
        private TextView mContentName;
        private TextView mContentSize;
        private TextView mContentTime;
        CheckBox mCheckBox;

        public ViewHolder(){

        }

        public ViewHolder(View convertView) {
            mContentImage = (ImageView) convertView.findViewById(R.id.contentimage);
            mContentName = (TextView) convertView.findViewById(R.id.contentname);
            mContentSize = (TextView) convertView.findViewById(R.id.contentsize);
            mContentTime = (TextView) convertView.findViewById(R.id.contenttime);
            mCheckBox = (CheckBox) convertView.findViewById(R.id.item_chkbox);
        }

        /**
         * The listener is attached even when the box is hidden, so a hidden box can still change
         * mSelectList if it is set programmatically.
         */
        public void setCheck(CompoundButton.OnCheckedChangeListener listener, boolean isVisiable) {
            mCheckBox.setOnCheckedChangeListener(listener);

            if (isVisiable) {
                mCheckBox.setVisibility(View.VISIBLE);
            } else {
                mCheckBox.setVisibility(View.GONE);
            }

        }

        public void setChecked(boolean isChecked) {
            mCheckBox.setChecked(isChecked);
        }

        /**
         * For a type other than 1 or 2 the icon is left unchanged, so a recycled view keeps its
         * earlier image.
         */
        public void updateView(DiskContentInfo info, int type) {
            if (1 == type) {
                mContentImage.setImageResource(R.drawable.contact_file_icon);
            } else if (2 == type) {
                mContentImage.setImageResource(R.drawable.sms_file_icon);
            }
            Log.d("abc", info.contentName + "|||" + info.contentSize + "|||" + info.updateTime);

            mContentName.setText(info.contentName);

            mContentSize.setText(FormatUtil.formatFileSize(info.contentSize));
            mContentSize.setVisibility(View.VISIBLE);
            mContentTime.setText(FormatUtil.formatUploadTime(info.updateTime));

        }
    }

}
