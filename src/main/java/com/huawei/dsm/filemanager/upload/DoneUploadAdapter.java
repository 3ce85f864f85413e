/*
 * Backs the list of finished uploads, turning each UploadItem in items into a row with name, size,
 * time, a share button and a checkbox that only appears in selection mode. getView recycles rows
 * through a ViewHolder kept in the view tag. It disables a row's controls when the item's size
 * text matches the missing-local-file string, and queues a thumbnail load for an item the first
 * time it lacks one. Checked state is stored on the items, so getSelectedPositions rebuilds the
 * selection from them. As the loader's ListRefreshCallback, only the position overload does work,
 * passing the refresh to the activity.
 */
package com.huawei.dsm.filemanager.upload;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.download.DownloadTask;
import com.huawei.dsm.filemanager.download.util.ListRefreshCallback;
import com.huawei.dsm.filemanager.upload.util.IconLoader;

import java.util.ArrayList;

/**
 * 已上传文件adapter
 */
public class DoneUploadAdapter extends BaseAdapter implements ListRefreshCallback {

    private ManageUploadsActivity activity;
    private LayoutInflater inflater;
    /**
     * Raw list whose elements are cast to UploadItem whenever read, so any other element type
     * fails with ClassCastException.
     */
    ArrayList items;
    private View.OnClickListener itemClickListener;

    private boolean selectionMode = false;
    /**
     * Reused by every getSelectedPositions call, which clears and refills it, so a list returned
     * earlier changes when the method runs again.
     */
    private ArrayList selectedPositions = new ArrayList();
    
    /**
     * Created with this adapter as its callback; the ImageLoadTask jobs queued in getView run on
     * its thread pool.
     */
    private IconLoader iconLoader;

    public DoneUploadAdapter(final ManageUploadsActivity activity, final ArrayList items, final View.OnClickListener itemClickListener) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.items = items;

        this.itemClickListener = itemClickListener;
        iconLoader = new IconLoader(activity, this);
    }
    
    /**
     * The status column is filled with the item's time text.
     */
    private void bindItem(final ViewHolder holder, final int position) {
        holder.nameView.setText(((UploadItem) this.items.get(position)).getFileName());
        holder.sizeView.setText(((UploadItem) this.items.get(position)).getSizeText());
        holder.statusView.setText(((UploadItem) this.items.get(position)).getTime());
    }

    /**
     * Only stores the flag; getView reads it, so the list must be redrawn before checkboxes appear
     * or disappear.
     */
    public void setSelectionMode(final boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Scans items in order and collects the indices whose isChecked() is true, e.g. four items
     * with 0 and 2 checked give [0, 2]; no checked items give an empty list.
     */
    public ArrayList getSelectedPositions() {
        selectedPositions.clear();
        for (int i = 0; i < this.items.size(); i++) {
            if (((UploadItem) this.items.get(i)).isChecked()) {
                selectedPositions.add(i);
            }
        }
        return selectedPositions;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(final int position) {
        return this.items.get(position);
    }

    /**
     * The position serves as the id, so an item's id shifts when earlier items are removed.
     */
    public long getItemId(final int position) {
        return position;
    }

    public View getView(final int position, final View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        Log.d("UploadDoneListAdapter", "ListDoneModeAdapter---------->getView()" + position);
        // A row is inflated and its child views looked up only when no recycled view is passed in;
        // otherwise the holder saved in the tag is reused.
        if (null == view) {
            view = this.inflater.inflate(R.layout.upload_list_item_done, null);
            holder = new ViewHolder(this);
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.nameView = (TextView) view.findViewById(R.id.subject);
            holder.sizeView = (TextView) view.findViewById(R.id.size);
            holder.statusView = (TextView) view.findViewById(R.id.upload_time);
            holder.actionButton = (Button) view.findViewById(R.id.share);
            holder.checkBox = (CheckBox) view.findViewById(R.id.chkbox);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Log.i("UploadDoneListAdapter", "convertView" + holder);

        // Clearing the icon stops a recycled row from showing the previous item's image until this
        // item's image is set.
        holder.icon.setImageDrawable(null);

        this.bindItem(holder, position);
        // The tag carries the row position so the shared itemClickListener can tell which item's
        // share button was pressed.
        holder.actionButton.setTag(position);

        if (!selectionMode) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            // Recycled checkboxes keep their old state, so it is reset from the item each time the
            // row is bound.
            holder.checkBox.setVisibility(View.VISIBLE);
            ((CheckBox) holder.checkBox).setChecked(((UploadItem) this.items.get(position)).isChecked());
        }
        // Items whose size text equals the missing-local-file string get a red size and a disabled
        // share button and checkbox.
        if (((UploadItem) this.items.get(position)).getSizeText().equals(this.activity.getResources().getString(R.string.upload_local_not_exist))) {
            Log.i("UploadDoneListAdapter", "本地已删除");
            holder.sizeView.setTextColor(Color.RED);
            holder.actionButton.setEnabled(false);
            holder.checkBox.setEnabled(false);
        } else {
            // Resolves the color resource to its ARGB value before applying it.
            holder.sizeView.setTextColor(this.activity.getResources().getColor(R.color.upload_size_time));
            holder.actionButton.setEnabled(true);
            holder.checkBox.setEnabled(true);
            holder.actionButton.setOnClickListener(this.itemClickListener);
            // A new listener per bind ties the checkbox to the position this row now shows.
            holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, position));
        }

        // A cached thumbnail is shown directly; otherwise the item's selected flag marks that a
        // load was already queued, so scrolling past the row again does not queue another.
        if (((UploadItem) this.items.get(position)).getThumbnail() != null) {
            holder.icon.setImageBitmap(((UploadItem) this.items.get(position)).getThumbnail());
        } else if (!((UploadItem) this.items.get(position)).isSelected()) {
            iconLoader.runTask(new ImageLoadTask(this, (UploadItem) this.items.get(position),iconLoader,this));
            ((UploadItem) this.items.get(position)).setSelected(true);
        }
        view.setTag(holder);
        return view;
    }

    /**
     * Empty: the no-argument refresh has no effect in this adapter.
     */
    public void refreshListView() {
    }

    /**
     * Forwards a single-row refresh to the activity by position.
     */
    public void refreshListView(int position) {
        this.activity.notifyRefresh(position);
    }

    /**
     * Empty: the bitmap-delivery refresh does nothing here.
     */
    public void refreshListView(String downloadWebUrl, Bitmap bm, ImageView iv) {
    }

    /**
     * Empty: no task is removed by this adapter.
     */
    public void remove(DownloadTask task) {
    }
}
