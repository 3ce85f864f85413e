/*
 * Backs a list of AppItem rows, each with an icon, a label and an optional checkbox, and tracks
 * the checked apps as PackageInfo objects in checkedPackages. getView reuses row views through an
 * ItemViewHolder stored as the view tag and gives each row a CheckedSelectionListener bound to its
 * position. allChecked and showCheckboxes are only read inside getView, and the setters do not
 * notify, so a caller must refresh the list for rows to change.
 */
package com.huawei.dsm.filemanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected ArrayList<AppItem> items;
    boolean allChecked;
    boolean showCheckboxes;
    /**
     * getView tests membership with contains on each row's packageInfo to decide the checkbox
     * state.
     */
    public ArrayList<PackageInfo> checkedPackages = new ArrayList<PackageInfo>();

    public AppListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(ArrayList items2) {
        this.items = items2;
    }

    public void setShowCheckboxes(boolean showCheckboxes2) {
        this.showCheckboxes = showCheckboxes2;
    }

    public void setAllChecked(boolean allChecked2) {
        this.allChecked = allChecked2;
    }

    public int getCount() {
        // A null list still reports one row, which getView answers with an empty LinearLayout.
        return items == null ? 1 : items.size();
    }

    public Object getItem(int position) {
        // Returns the label string, not the AppItem.
        return ((AppItem) items.get(position)).label;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView,
            final ViewGroup parent) {
        LinearLayout retval;
        ItemViewHolder olderd;

        if (items == null) {
            retval = new LinearLayout(context);
            return retval;
        }

        retval = (LinearLayout) convertView;
        // A recycled view without a holder tag is not reused, so a fresh row is inflated.
        if (retval == null || retval.getTag() == null) {
            retval = (LinearLayout) inflater.inflate(
                    R.layout.pakagelistitem, parent, false);
            olderd = new ItemViewHolder(this, retval);
            retval.setTag(olderd);
        } else {
            olderd = (ItemViewHolder) retval.getTag();
        }

        Drawable icon = ((AppItem) items.get(position)).getIcon();
        // With no icon, a recycled row keeps the background drawable of the app it showed before.
        if (icon != null) {
            ImageView img = olderd
                    .findIcon(R.id.apklisticon);

            img.setBackgroundDrawable(icon);
        }
        TextView tv = olderd
                .findTitle(R.id.apklisttext);

        tv.setText(((AppItem) items.get(position)).getLabel());

        olderd.findCheckBox(R.id.chkboxapp);

        if (showCheckboxes)
            olderd.checkBox.setVisibility(CheckBox.VISIBLE);
        else
            olderd.checkBox.setVisibility(CheckBox.GONE);

        // allChecked is applied before the listener and the final setChecked, so that call decides
        // the shown state from checkedPackages; a recycled row's old listener is taken off first, so
        // it doesn't add the package of the row's previous position.
        olderd.checkBox.setOnCheckedChangeListener(null);
        if (allChecked) {
            olderd.checkBox.setChecked(true);
        }

        olderd.checkBox
                .setOnCheckedChangeListener(new CheckedSelectionListener(
                        this, position));

        olderd.checkBox.setChecked(checkedPackages
                .contains(((AppItem) items.get(position)).packageInfo));

        return retval;
    }
}
