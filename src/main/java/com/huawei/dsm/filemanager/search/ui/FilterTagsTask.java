/*
 * Filters the activity's loaded tags against typed text on a worker thread, then posts the result
 * to the activity's handler as message 1, and TagsHandler swaps that result in on the UI thread. A
 * non-empty pattern turns each matching tag into a SpannableString with its first match coloured
 * yellow. An empty pattern passes every tag through as it is.
 */
package com.huawei.dsm.filemanager.search.ui;

import android.graphics.Color;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

class FilterTagsTask implements Runnable {

    final TagsActivity activity;

    String pattern;

    public FilterTagsTask(TagsActivity mainActivity, String pattern) {
        this.activity = mainActivity;
        this.pattern = pattern;
    }

    @Override
    public void run() {
        try {
            Pattern pattern1;
            try {
                // Flag 2 is Pattern.CASE_INSENSITIVE. Text that is not a valid regex, such as
                // "a(", falls back to a quoted literal search for the same characters,
                // case-insensitively.
                pattern1 = Pattern.compile(this.pattern, 2);
            } catch (PatternSyntaxException e) {
                pattern1 = Pattern.compile(Pattern.quote(this.pattern), 2);
            }
            ArrayList items = new ArrayList();
            if (TextUtils.isEmpty(pattern1.pattern())) {
                items.addAll(activity.tagAdapter.allTags);
            } else {
                Iterator iterator = activity.tagAdapter.allTags.iterator();
                while (iterator.hasNext()) {
                    String str = (String) iterator.next();
                    Matcher matcher = pattern1.matcher(str);
                    // Only the first match is coloured: for the pattern "ab" and the tag "Tabby",
                    // find() gives start 1 and end 3.
                    if (matcher.find()) {
                        SpannableString item = new SpannableString(str);
                        item.setSpan(new ForegroundColorSpan(Color.rgb(255, 255, 0)), matcher
                                .start(), matcher.end(), 17);
                        items.add(item);
                    }
                }
            }
            Message msg = activity.handler.obtainMessage(1);
            msg.obj = items;
            msg.sendToTarget();
        } catch (Exception e) {
            // Any failure drops this run without posting, for example allTags still being null
            // before loading finishes.
            return;
        }
    }
}
