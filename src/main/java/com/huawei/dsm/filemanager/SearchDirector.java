package com.huawei.dsm.filemanager;

import android.content.Context;

/**
 * Holds the search condition that the results screen starts with. SearchActivity resets it on
 * each launch, then LocalSearchResults fills it from the launch extras.
 */
final class SearchDirector {
    private static SearchConfig condition;

    static SearchConfig reset(Context context) {
        condition = new SearchConfig(context);
        return condition;
    }

    static void setSearchPath(String path) {
        condition.setSearchPath(path);
    }

    static void setSearchType(int type) {
        condition.setRange(type);
    }

    static void setTagName(String tag) {
        condition.setKey(tag);
    }
}
