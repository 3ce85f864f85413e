/*
 * Holds one finished-upload row built from a stored record: path, time, URL and record ID, plus a
 * size label computed once from the local file. The checked, selected and thumbnail fields are
 * view state that callers set later.
 */
package com.huawei.dsm.filemanager.upload;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.Formatter;

import com.huawei.dsm.filemanager.R;

import java.io.File;

public class UploadItem {
    private String path;
    private boolean checked;
    private Context context;
    private String fileName;
    private int recordId;
    private boolean selected;
    private String sizeText;
    private Bitmap thumbnail;
    private String time;
    private String url;

    /**
     * The values must include path and _id. getAsInteger returns null for a missing _id, and
     * intValue then throws.
     */
    public UploadItem(ContentValues cv, Context context2) {
        String path2 = cv.getAsString("path");
        File file = new File(path2);
        this.checked = false;
        this.context = context2;
        this.path = path2;
        this.fileName = file.getName();
        this.time = cv.getAsString("time");
        this.url = cv.getAsString("url");
        this.recordId = cv.getAsInteger("_id").intValue();
        // A missing file gets the not-exist label, which the click listeners compare against to
        // skip the operation dialog. An existing file gets a readable size that is computed here
        // and never refreshed.
        if (!file.exists()) {
            this.sizeText = this.context.getResources().getString(R.string.upload_local_not_exist);
        } else {
            this.sizeText = Formatter.formatFileSize(this.context, file.length());
        }
    }

    public void setThumbnail(Bitmap thumbnail2) {
        this.thumbnail = thumbnail2;
    }

    public void setChecked(boolean checked2) {
        this.checked = checked2;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public int getRecordId() {
        return this.recordId;
    }

    public void setSelected(boolean selected2) {
        this.selected = selected2;
    }

    public String getUrl() {
        return this.url;
    }

    public String getTime() {
        return this.time;
    }

    public String getPath() {
        return this.path;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getSizeText() {
        return this.sizeText;
    }

    public Bitmap getThumbnail() {
        return this.thumbnail;
    }

    public boolean isSelected() {
        return this.selected;
    }
}
