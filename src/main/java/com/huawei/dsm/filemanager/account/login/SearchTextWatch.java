/*
 * Watches the country search field. After every edit it reads the current text, hides the clear
 * icon when the text is empty and shows it otherwise, then asks the activity to refilter the list.
 */
package com.huawei.dsm.filemanager.account.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatch implements TextWatcher {
    final SelectCountryActivity activity;

    SearchTextWatch(SelectCountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Reads the activity's field rather than the Editable argument; both hold the same edited
        // text.
        String search = activity.mSearchEdit.getText().toString();
        activity.mClearSearchView.setVisibility(TextUtils.isEmpty(search) ? View.INVISIBLE
                : View.VISIBLE);
        if (search != null) {
            // An empty search string makes the activity restore the full country list.
            activity.showSearchResult(search);
            }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
