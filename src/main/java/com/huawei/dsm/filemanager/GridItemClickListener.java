package com.huawei.dsm.filemanager;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the feature under a tapped grid cell; page 1 is the servers and tools grid, page 2 the
 * companion apps and links grid.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener
{
    final AdvancedFeatures activity;

    final int page;

    GridItemClickListener(AdvancedFeatures advancedFeatures, int page)
    {
        this.activity = advancedFeatures;
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (page == 1)
        {
            activity.openSecondGridItem(position);
        }
        else
        {
            activity.openFirstGridItem(position);
        }
    }
}
