/*
 * Each run stores the constraint in CheckableFileListAdapter.searchKeyword, so the owner's
 * setItems can filter a new list with the same keyword. filterValues runs the search directly on
 * the calling thread and returns the matches without publishing, whereas Filter.filter runs
 * performFiltering on a worker thread and then publishResults.
 */
package com.huawei.dsm.filemanager;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter for CheckableFileListAdapter. It matches items whose text contains the constraint, ignoring case,
 * and publishes the result into owner.displayedItems.
 */
class FileListFilter
        extends
            Filter {
    final CheckableFileListAdapter owner;

    FileListFilter(CheckableFileListAdapter owner2) {
        this.owner = owner2;
    }

    List filterValues(CharSequence charSequence) {
        return (List) performFiltering(charSequence).values;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected FilterResults performFiltering(
            CharSequence charSequence) {
        CheckableFileListAdapter.searchKeyword = charSequence != null
                ? charSequence.toString()
                : null;
        FilterResults filterResults = new FilterResults();
        // A null allItems gives null values, which publishResults would store as displayedItems.
        if (this.owner.allItems == null) {
            filterResults.count = 0;
            filterResults.values = null;
        } else {
            int count = this.owner.allItems.size();
            if (charSequence == null || charSequence.length() == 0) {
                filterResults.count = count;
                // An empty or null constraint returns allItems itself, not a copy.
                filterResults.values = this.owner.allItems;
            } else {
                int i;
                List arrayList = new ArrayList(count);
                String searchItem = charSequence.toString().toLowerCase();
                int n = 0;
                for (i = 0; i < count; i++) {
                    IconifiedText text = (IconifiedText) this.owner.allItems
                            .get(i);
                    String searchName = text.getText().toLowerCase();
                    // Substring test on lower-cased text, e.g. "Doc" matches "MyDocs.txt".
                    if (searchName.contains(searchItem)) {
                        arrayList.add(text);
                        n++;
                    }
                }
                filterResults.count = n;
                filterResults.values = arrayList;
            }
        }
        return filterResults;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(
            CharSequence constraint,
            FilterResults results) {
        this.owner.displayedItems = (List) results.values;
        this.owner.notifyDataSetChanged();
    }
}
