/*
 * Plain holder for one entry of the file list, with a title, path, summary, owner, size and flags
 * for folder, checked and selected. Each value is set through its setter and read back through its
 * getter with no checks or conversion. Null strings and any long size are stored as given.
 */
package com.huawei.dsm.filemanager;

/**
 * A file list entry. checked and selected are separate flags.
 */
public class FileItem {
    /**
     * The fields are package-private, so classes in this package can read or change them without
     * going through the accessors.
     */
    boolean checked;
    boolean folder;
    String owner;
    String path;
    boolean selected;
    /**
     * Returned as stored; this class applies no unit, rounding or sign check.
     */
    long size;
    String summary;
    String title;

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTitle(String paramString) {
        this.title = paramString;
    }

    public void setSelected(boolean paramBoolean) {
        this.selected = paramBoolean;
    }

    public String getTitle() {
        return this.title;
    }

    public void setPath(String paramString) {
        this.path = paramString;
    }

    public void setChecked(boolean paramBoolean) {
        this.checked = paramBoolean;
    }

    public String getPath() {
        return this.path;
    }

    public void setSummary(String paramString) {
        this.summary = paramString;
    }

    public void setFolder(boolean paramBoolean) {
        this.folder = paramBoolean;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setOwner(String paramString) {
        this.owner = paramString;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public boolean isFolder() {
        return this.folder;
    }

    public String getOwner() {
        return this.owner;
    }
}
