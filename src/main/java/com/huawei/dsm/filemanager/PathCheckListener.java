/*
 * Keeps a CheckableFileListAdapter's selectedPaths in step with one row's checkbox; each listener
 * is bound to a single path.
 */
package com.huawei.dsm.filemanager;

import android.util.Log;
import android.widget.CompoundButton;

class PathCheckListener
        implements
            CompoundButton.OnCheckedChangeListener {
    private final String path;
    final CheckableFileListAdapter owner;

    PathCheckListener(CheckableFileListAdapter owner2, String path2) {
        this.owner = owner2;
        this.path = path2;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton,
            boolean z) {
        if (z) {
            // The contains test keeps a path from being listed twice when its box is checked
            // again.
            if (!this.owner.selectedPaths.contains(this.path)) {
                this.owner.selectedPaths.add(this.path);
                Log.i("css", "path_add==" + this.path);
            }
        } else {
            // Removing a path that is not in the list changes nothing.
            this.owner.selectedPaths.remove(this.path);
            Log.i("css", "path_remove==" + this.path);
        }
    }
}
