/*
 * Stores only an index position and a keyword. Every getter reads the data for that position from
 * SearchFileOps when called, so an item shows whatever the loaded index holds at that moment.
 */
package com.huawei.dsm.filemanager.search.index;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;

import com.huawei.dsm.filemanager.util.ArchiveUtil;

/**
 * One search hit: a position in the current index and the keyword that matched its name.
 */
public final class SearchItem {
    private final int index;
    /**
     * Null when the hit came from a tag search, in which case highlight returns the name without
     * colour.
     */
    private final String keyword;

    SearchItem(int index, String keyword) {
        this.index = index;
        this.keyword = keyword;
    }

    public int getFile() {
        return this.index;
    }

    public String getName() {
        return SearchFileOps.getFileName(this.index);
    }

    public String getDirectory() {
        return SearchFileOps.getDirectory(this.index);
    }

    public String getPath() {
        return getDirectory();
    }

    public String getType() {
        return getDirectory();
    }

    public Bitmap getThumbnail() {
        return SearchFileOps.getThumbnail(this.index);
    }

    public CharSequence getRichText() {
        return SearchFileOps.getSpannedPath(this.index);
    }

    public CharSequence getHighlightedName() {
        return highlight(getName(), this.keyword);
    }

    public String getSizeText() {
        return ArchiveUtil.formatSize(SearchFileOps.getSize(this.index));
    }

    public String getAgeText() {
        return DateUtils.getRelativeTimeSpanString(SearchFileOps.getTime(this.index)).toString();
    }

    static CharSequence highlight(String text, String keyword) {
        if (text == null || keyword == null || keyword.length() == 0) {
            return text;
        }
        // Finds the first occurrence ignoring case; e.g. text "MyPhoto.jpg" with keyword "photo"
        // gives start 2 and colours characters 2 up to 7, "Photo".
        int start = text.toLowerCase().indexOf(keyword.toLowerCase());
        // No occurrence, e.g. when the hit matched only on pinyin initials, returns the plain
        // text.
        if (start < 0) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(Color.rgb(255, 255, 0)), start, start + keyword.length(), 17);
        return spannable;
    }
}
