/*
 * Holds one installed app's label, icon and package data, and orders apps by a key made of one
 * initial per label character. compareTo delegates to compareByPinyin, which first refills the
 * shared static boundaryCodes in AppGridAdapter from boundaryChars and gbEnd and then builds both
 * keys with getSortKey. toPinyinInitial reads those codes, so keys depend on compareByPinyin
 * having filled them first.
 */
package com.huawei.dsm.filemanager;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

public class AppItem implements Comparable {
    public String label;
    public String packageName;
    public Drawable icon;
    public PackageInfo packageInfo;

    public AppItem(Drawable d, String s, PackageInfo p) {
        icon = d;
        label = s;
        packageInfo = p;
        // packageName is read from p, so p must not be null.
        packageName = p.packageName;
    }

    // Latin letters become upper case; GB2312 characters map to the initial
    // of the code range they fall into.
    private static char toPinyinInitial(char c) {
        if (c >= 'a' && c <= 'z') {
            // Shifts by the offset from 'a', e.g. 'c' becomes 'C'.
            return (char) (c - 'a' + 'A');
        }

        if (c >= 'A' && c <= 'Z') {
            return c;
        }

        int R = getGb2312Code(c);
        if (R < AppGridAdapter.gbStart || R > AppGridAdapter.gbEnd) {
            return c;
        }

        // Looks for the half-open range boundaryCodes[j] <= R < boundaryCodes[j + 1]; R equal to
        // gbEnd matches none because boundaryCodes[26] is gbEnd, hence the override below.
        int j = 0;
        for (j = 0; j < 26; j++) {
            if (R >= AppGridAdapter.boundaryCodes[j]
                    && R < AppGridAdapter.boundaryCodes[j + 1])
                break;
        }
        if (R == AppGridAdapter.gbEnd)
            j = 25;

        return AppGridAdapter.initials[j];
    }

    public static String getSortKey(String appListItem) {
        // length() runs outside the try, so a null label throws instead of giving an empty key.
        int len = appListItem.length();
        String result = "";
        try {
            for (int j = 0; j < len; j++) {
                char c = appListItem.charAt(j);
                char t = toPinyinInitial(c);
                result += t;
            }
        } catch (Exception e) {
            // A failure on any character discards the whole key, so such a label sorts as "" ahead
            // of every non-empty key.
            result = "";
        }
        return result;
    }

    private static int getGb2312Code(char c) {
        String str = new String();
        String text = str + c;
        try {
            byte[] bytes = text.getBytes("GB2312");
            // Characters that encode to a single byte yield 0.
            if (bytes.length < 2)
                return 0;
            // Joins the two bytes big-endian with the sign bits masked off, e.g. bytes 0x12 and
            // 0x34 give 0x1234.
            return (bytes[0] << 8 & 0xFF00)
                    + (bytes[1] & 0xFF);
        } catch (Exception e) {
            return 0;
        }
    }

    public int compareByPinyin(AppItem p2) {
        for (int i = 0; i < 26; i++) {
            AppGridAdapter.boundaryCodes[i] = getGb2312Code(AppGridAdapter.boundaryChars[i]);
        }
        AppGridAdapter.boundaryCodes[26] = AppGridAdapter.gbEnd;
        String k1 = getSortKey(label);
        String k2 = getSortKey(p2.label);
        return k1.compareTo(k2);
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    @Override
    public int compareTo(Object another) {
        AppItem other = (AppItem) another;
        int result = compareByPinyin(other);
        return result;
    }
}
