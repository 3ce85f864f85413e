/*
 * Caches the check box, icon and title views of one list row so that each findViewById lookup
 * normally runs only once per row view. Each finder looks up its view on the first call and reuses
 * the cached view afterwards. The check box is only stored in the package-visible field, not
 * returned.
 */
package com.huawei.dsm.filemanager;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder {
    CheckBox checkBox;
    final AppListAdapter adapter;
    private View itemView;
    private ImageView icon;
    private TextView title;

    public ItemViewHolder(final AppListAdapter adapter, final View view) {
        this.adapter = adapter;
        this.itemView = view;
    }

    public void findCheckBox(final int id) {
        // Once the field is set, the id passed on later calls is ignored.
        if (this.checkBox == null) {
            this.checkBox = this.itemView.findViewById(id);
        }
    }

    public ImageView findIcon(final int id) {
        if (this.icon == null) {
            this.icon = this.itemView.findViewById(id);
            // A missing icon is only logged. Null is returned, and the lookup runs again on the
            // next call.
            if (this.icon == null) {
                Log.d("FileDialog", "icon == null");
            }
        }
        return this.icon;
    }

    public TextView findTitle(final int id) {
        if (this.title == null) {
            this.title = this.itemView.findViewById(id);
        }
        return this.title;
    }
}
