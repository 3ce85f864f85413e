package com.huawei.dsm.filemanager.search.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Turns each Hanzi of a string into the first letter of its pinyin; other characters stay as they
 * are.
 */
public final class PinyinInitials {
    public static String toPinyinInitials(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
            if (readings != null && readings.length > 0 && readings[0].length() > 0) {
                builder.append(readings[0].charAt(0));
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
