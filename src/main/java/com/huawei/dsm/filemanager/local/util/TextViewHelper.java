/*
 * Shows social-style text in a TextView. It first strips bracketed-number "/@" markers and
 * replaces literal escape text with permilleChar, then colours #topic# spans and @mentions with
 * one fixed foreground colour.
 */
package com.huawei.dsm.filemanager.local.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本设置.
 *
 */
public class TextViewHelper {
    /** 话题样式. */
    private static Pattern hashtagPattern = Pattern.compile("#[^#]*?#");
    /** 朋友帐号样式. */
    private static Pattern mentionPattern = Pattern.compile("@[^@]*?\\s");
    /** 表情样式. */
    private static Pattern faceEmojiPattern = Pattern
            .compile("\\[face_[0-9]+?\\]");
    /** 千分号. */
    private static String permilleChar = URLDecoder.decode("%E2%80%B0");

    /**
     * 设置带样式的文本.
     * 
     * @param tv 文本控件
     * @param text 文本
     */
    public static void setColoredText(TextView tv, String text, Context ctx) {
        // text must be non-null because trim is called on it. Blank text leaves the TextView
        // unchanged.
        if (tv == null || TextUtils.isEmpty(text.trim())) {
            return;
        }

        // 去除 [数字]/@ 形式的标记
        text = text.replaceAll("\\[[0-9|+|\\s]*?\\]/@", " ");
        // 替换千分号
        text = text.replaceAll("\\\\u2030", permilleChar);
        SpannableString spannableString = new SpannableString(text);

        // The lazy match runs from one # to the next, so "#a# b #c#" colours two spans.
        Matcher m = hashtagPattern.matcher(text);
        while (m.find()) {
            ForegroundColorSpan span = new ForegroundColorSpan(0xff0066cc);
            spannableString.setSpan(span, m.start(), m.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // A mention needs trailing whitespace, so "@bob hi" colours "@bob " with its space, while
        // "@bob" at the very end of the text is not coloured.
        m = mentionPattern.matcher(text);
        while (m.find()) {
            ForegroundColorSpan span = new ForegroundColorSpan(0xff0066cc);
            spannableString.setSpan(span, m.start(), m.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tv.setText(spannableString);
    }
}
