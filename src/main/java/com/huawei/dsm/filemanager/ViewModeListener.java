/*
 * Dialog listener that applies the chosen display layout, dismisses the dialog and updates the
 * layout view. It then records event EVENT_GROUP1_18 with the MonitorEventInfo singleton. Unlike
 * LayoutChoiceListener, it saves no preference.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

import com.huawei.android.dsm.notepad.util.NPMonitor.events.EventIds;
import com.huawei.android.dsm.notepad.util.NPMonitor.deviceinfo.MonitorEventInfo;

class ViewModeListener implements DialogInterface.OnClickListener {
    final SearchActivity activity;

    ViewModeListener(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.activity.setDisplayLayout(which);
        dialog.dismiss();
        this.activity.updateLayoutView();
        MonitorEventInfo monitorEventInfo = MonitorEventInfo.getInstance();
        monitorEventInfo.recordEvent(EventIds.EVENT_GROUP1_18);
    }
}
