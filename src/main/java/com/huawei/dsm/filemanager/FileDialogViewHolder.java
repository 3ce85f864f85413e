/*
 * Caches the icon and text views of one AppGridAdapter cell, plus a checked flag kept apart from
 * any widget.
 */
package com.huawei.dsm.filemanager;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class FileDialogViewHolder {

    private ImageView icon;
    private TextView text;
    private boolean checked;
    private View root;
    final AppGridAdapter owner;

    public FileDialogViewHolder(AppGridAdapter appGridAdapter, View view) {
        this.owner = appGridAdapter;
        root = view;
    }

    public ImageView getIconView(int id) {
        // Only the id of the first successful lookup counts; once a view is cached, later ids are
        // ignored.
        if (icon == null) {
            icon = (ImageView) root.findViewById(id);
            // A failed lookup is logged and retried on the next call.
            if (icon == null)
                Log.d("FileDialog", "icon == null");
        }

        return icon;
    }

    public boolean isChecked() {
        return checked;
    }

    public TextView getTextView(int id) {
        if (text == null)
            text = (TextView) root.findViewById(id);

        return text;
    }

    public void check() {
        checked = true;
    }

    public void uncheck() {
        checked = false;
    }
}
