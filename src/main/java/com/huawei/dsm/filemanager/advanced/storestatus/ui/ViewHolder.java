/*
 * Caches the icon, type and size views of one store-info row, so a recycled row can be refilled
 * without looking its views up again; initViews must run before updateView.
 */
package com.huawei.dsm.filemanager.advanced.storestatus.ui;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.advanced.storestatus.info.StoreInfo;

class ViewHolder {
    ImageView icon;

    TextView type;

    TextView size;

    void initViews(View convertView) {
        icon = (ImageView) convertView.findViewById(R.id.item_icon);
        type = (TextView) convertView.findViewById(R.id.item_type);
        size = (TextView) convertView.findViewById(R.id.item_size);
    }

    void updateView(StoreInfo file, Context context) {
        // For a null entry the views are left untouched, so a recycled row keeps the text and icon
        // of whatever it showed before.
        if (file != null) {
            icon.setImageResource(file.getIcon());
            type.setText(file.getTypeName());
            // The raw byte count is turned into a locale-aware string with a unit chosen to suit
            // its magnitude.
            size.setText(Formatter.formatFileSize(context, file.getSize()));
        }
    }
}
