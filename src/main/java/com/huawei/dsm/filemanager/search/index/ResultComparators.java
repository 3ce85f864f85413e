/*
 * Builds a comparator over SearchItem hits that looks up each item's name, time or size through
 * SearchFileOps by its index, at compare time. Any sort mode other than 1 or 2 sorts by name,
 * ignoring case.
 */
package com.huawei.dsm.filemanager.search.index;

import java.util.Collections;
import java.util.Comparator;

/**
 * Orders search hits by name (0), modification time (1) or size (2).
 */
public final class ResultComparators {
    public static Comparator createComparator(final int sortMode, boolean sortReverse) {
        Comparator comparator = new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                int i1 = ((SearchItem) o1).getFile();
                int i2 = ((SearchItem) o2).getFile();
                switch (sortMode) {
                    case 1:
                        return Long.compare(SearchFileOps.getTime(i1), SearchFileOps.getTime(i2));
                    case 2:
                        return Long.compare(SearchFileOps.getSize(i1), SearchFileOps.getSize(i2));
                    default:
                        return String.CASE_INSENSITIVE_ORDER.compare(SearchFileOps.getFileName(i1),
                                SearchFileOps.getFileName(i2));
                }
            }
        };
        // Reversal wraps the whole comparator, so descending order applies to every mode alike.
        return sortReverse ? Collections.reverseOrder(comparator) : comparator;
    }
}
