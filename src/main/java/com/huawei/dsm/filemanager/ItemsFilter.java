/*
 * Filter for FileListAdapter: narrows sourceItems to entries whose text contains the constraint
 * regardless of case, stores the constraint in the static FileListAdapter.filterText, and
 * publishes the matches into owner.items. filterValues hands the matches straight to the caller
 * without publishing.
 */
package com.huawei.dsm.filemanager;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

class ItemsFilter
        extends
            Filter {
    final FileListAdapter owner;

    ItemsFilter(FileListAdapter owner2) {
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
        FileListAdapter.filterText = charSequence != null
                ? charSequence.toString()
                : null;
        FilterResults filterResults = new FilterResults();
        // No source list gives null values, and publishResults then sets items to null.
        if (this.owner.sourceItems == null) {
            filterResults.count = 0;
            filterResults.values = null;
        } else {
            int count = this.owner.sourceItems.size();
            if (charSequence == null || charSequence.length() == 0) {
                filterResults.count = count;
                // An empty or null constraint passes the source list itself through.
                filterResults.values = this.owner.sourceItems;
            } else {
                int i;
                List arrayList = new ArrayList(count);
                String searchItem = charSequence.toString().toLowerCase();
                int n = 0;
                for (i = 0; i < count; i++) {
                    IconifiedText text = (IconifiedText) this.owner.sourceItems
                            .get(i);
                    String searchName = text.getText().toLowerCase();
                    // E.g. the constraint "MP3" matches "song.mp3".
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
        this.owner.items = (List) results.values;
        this.owner.notifyDataSetChanged();
    }
}
