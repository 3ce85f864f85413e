/*
 * Only afterTextChanged acts. It passes the full field text, not just the edited span, to
 * TagsActivity.startSearch; the other two callbacks are empty.
 */
package com.huawei.dsm.filemanager.search.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the tag list again each time the search text changes.
 */
class SearchTextWatcher implements TextWatcher {
    final TagsActivity activity;

    SearchTextWatcher(TagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.activity.startSearch(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
