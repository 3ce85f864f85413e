/*
 * Restyles the tab indicators when the selection changes. The new tab gets the focused background
 * and black text, and the previous tab, whose index is kept in manager.tabIndex, gets the plain
 * background and white text. Each indicator must be a LinearLayout whose label TextView is child
 * 1, or the casts fail.
 */
package com.huawei.dsm.filemanager;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

class TabChangeListener implements TabHost.OnTabChangeListener {

	final DsmFileManager manager;
    private final TabHost tabHost;
  
    TabChangeListener(DsmFileManager dsmfilemanager, TabHost tabhost) {
              this.tabHost = tabhost;
              manager = dsmfilemanager;
        }

    @Override
    public void onTabChanged(String s) {
        int i = this.tabHost.getCurrentTab();
        TabWidget tabwidget = this.tabHost.getTabWidget();
        LinearLayout linearlayout = (LinearLayout)tabwidget.getChildAt(i);
        linearlayout.setBackgroundResource(R.drawable.top_bj);
        linearlayout.setBackgroundResource(R.drawable.top_bj_foucs);
        TextView t1 = (TextView)linearlayout.getChildAt(1);
        t1.setTextColor(manager.getResources().getColor(R.color.black));

        // Runs after the new tab is styled, so if i equals the old index the tab ends up plain
        // with white text.
        LinearLayout linearlayout1 = (LinearLayout)tabwidget.getChildAt(manager.tabIndex);
        linearlayout1.setBackgroundResource(R.drawable.top_bj);

        TextView t2 = (TextView)linearlayout1.getChildAt(1);
        t2.setTextColor(Color.WHITE);

        // Stored last so that the next change knows which tab to reset.
        manager.tabIndex = i;
    }
}
