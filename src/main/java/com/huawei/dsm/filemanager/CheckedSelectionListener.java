/*
 * Check-box listener bound to one list row that keeps the adapter's checkedPackages in step with
 * the box. It adds that row's packageInfo when the box is checked and removes it when the box is
 * unchecked.
 */
package com.huawei.dsm.filemanager;

import android.widget.CompoundButton;

class CheckedSelectionListener implements CompoundButton.OnCheckedChangeListener {
    final AppListAdapter adapter;

    CheckedSelectionListener(final AppListAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
        if (isChecked) {
            // The contains test keeps each package in the list at most once, even if the event
            // fires more than once.
            if (!this.adapter.checkedPackages.contains(((AppItem)this.adapter.items.get(this.position)).packageInfo)) {
                this.adapter.checkedPackages.add(((AppItem)this.adapter.items.get(this.position)).packageInfo);
            }
        } else {
            if (this.adapter.checkedPackages.contains(((AppItem)this.adapter.items.get(this.position)).packageInfo)) {
                this.adapter.checkedPackages.remove(((AppItem)this.adapter.items.get(this.position)).packageInfo);
            }
        }
    }

    /**
     * Row index fixed at construction, and the item is looked up in adapter.items at this index on
     * every event.
     */
    private final int position;
}
