/*
 * Caches the child views of one result row so SearchSelection can rebind a recycled row without
 * looking its children up again. Any child missing from the inflated layout stays null, and bind
 * skips it. layoutId and kind record what the row was built for and decide reuse in getView. The
 * highlighted flag only records state; the caller changes the filename colour alongside it.
 */
package com.huawei.dsm.filemanager.search.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.filemanager.FileUtils;
import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.search.index.SearchItem;

import java.io.File;

public final class ViewHolder {

    public final int layoutId;

    public final ImageView thumbnail;

    public TextView filename;

    public final TextView filepath;

    public final TextView filesize;

    public final TextView filetime;

    public final TextView digest;

    public CheckBox checkBox;

    private boolean highlighted;

    final SearchSelection owner;

    public long kind = 0;

    View rootView;

    public ViewHolder(SearchSelection owner0, View view, int layoutId0) {
        this.owner = owner0;
        this.layoutId = layoutId0;
        this.rootView = view;
        this.thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
        this.filename = (TextView)view.findViewById(R.id.filename);
        this.filepath = (TextView)view.findViewById(R.id.filepath);
        this.filesize = (TextView)view.findViewById(R.id.filesize);
        this.filetime = (TextView)view.findViewById(R.id.filetime);
        this.digest = (TextView)view.findViewById(R.id.digest);
        this.checkBox = (CheckBox)view.findViewById(R.id.searchchkbox);
    }

    /**
     * The id argument is used only when the first lookup found no filename view.
     */
    public TextView getFilenameView(int id) {
        if (this.filename == null) {
            this.filename = (TextView)this.rootView.findViewById(id);
        }
        return this.filename;
    }

    public void bind(SearchItem item) {
        if (this.thumbnail != null) {
            // Directories show the frame icon that getFileKind picks, and files show the item's
            // own thumbnail bitmap.
            if ((new File(item.getPath(), item.getName()).isDirectory())) {
                this.thumbnail.setImageResource(this.owner.frameIcons[this.owner.getFileKind(item)]);
            } else {
                thumbnail.setImageBitmap(item.getThumbnail());
            }
            // getFileKind returns 3 for video mime types, so these rows get the frame_video
            // background; all other rows have their background cleared.
            if(FileUtils.getMimeType(item.getName()).startsWith("video/")) {
                thumbnail.setBackgroundResource(this.owner.frameIcons[this.owner.getFileKind(item)]);
            }
            else {
                thumbnail.setBackgroundDrawable(null);
            }
        }
        if (this.filename != null) {
            this.filename.setText(item.getHighlightedName());
        }
        if (this.filepath != null) {
            this.filepath.setText(item.getPath());
        }
        if (this.filesize != null) {
            this.filesize.setText(item.getSizeText());
        }
        if (this.filetime != null) {
            this.filetime.setText(item.getAgeText());
        }
        if (this.digest != null) {
            this.digest.setText(item.getRichText());
        }
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    public void highlight() {
        this.highlighted = true;
    }

    public void unhighlight() {
        this.highlighted = false;
    }
}
