package com.huawei.dsm.filemanager;

import android.content.pm.PackageInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Grid form of the application list: one icon and label per AppItem. While the toolbar is shown
 * in grid mode, the cells of the packages in checkedPackages (shared with the list adapter) are
 * marked.
 *
 * It also holds the GB2312 tables that AppItem sorts by: the level-1 hanzi block is ordered by
 * pinyin, and boundaryChars are the first hanzi of each initial's range in that order.
 */
class AppGridAdapter extends BaseAdapter {

    /** First and last GB2312 code of the level-1 hanzi block. */
    static int gbStart = 0xB0A1;
    static int gbEnd = 0xD7F9;
    /** GB2312 codes of boundaryChars, filled by AppItem.compareByPinyin; [26] is gbEnd. */
    static int[] boundaryCodes = new int[27];
    /** No hanzi reading starts with I, U or V, so those ranges are empty (same start as the next). */
    static char[] boundaryChars = { '啊', '芭', '擦', '搭', '蛾', '发', '噶', '哈', '哈',
            '击', '喀', '垃', '妈', '拿', '哦', '啪', '期', '然', '撒', '塌', '塌', '塌', '挖',
            '昔', '压', '匝' };
    /** The initial returned for each range; an empty range hands its letter to the next one. */
    static char[] initials = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'H', 'J', 'K', 'L',
            'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'T', 'T', 'W', 'X', 'Y', 'Z' };

    private final XpackageManager activity;
    private final LayoutInflater inflater;
    private final ArrayList<AppItem> entries;
    private final ArrayList<PackageInfo> checkedPackages;

    AppGridAdapter(XpackageManager activity, ArrayList<AppItem> entries,
            ArrayList<PackageInfo> checkedPackages) {
        this.activity = activity;
        this.entries = entries;
        this.checkedPackages = checkedPackages;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        FileDialogViewHolder holder;
        if (cell == null) {
            cell = inflater.inflate(R.layout.app_grid_item, parent, false);
            holder = new FileDialogViewHolder(this, cell);
            cell.setTag(holder);
        } else {
            holder = (FileDialogViewHolder) cell.getTag();
        }

        AppItem item = entries.get(position);
        holder.getIconView(R.id.apkgridicon).setImageDrawable(item.getIcon());
        holder.getTextView(R.id.apkgridtext).setText(item.getLabel());

        if (activity.isGridShown() && checkedPackages.contains(item.packageInfo)) {
            holder.check();
        } else {
            holder.uncheck();
        }
        cell.setBackgroundResource(holder.isChecked() ? R.drawable.blue : 0);
        return cell;
    }
}
