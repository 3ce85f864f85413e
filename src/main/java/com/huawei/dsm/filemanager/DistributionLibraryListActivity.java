/*
 * List-screen counterpart that sends menu building, item handling, and dialog creation and
 * preparation through one MenuDialogHelper set up in onCreate. That helper must be in place before
 * any of these callbacks run, which holds because onCreate comes first.
 */
package com.huawei.dsm.filemanager;

import android.app.Dialog;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

public class DistributionLibraryListActivity extends ListActivity
{
    // 定义对话框Helper类
    protected MenuDialogHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 构造菜单对话框
        helper = new MenuDialogHelper(this, 1, 1);
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Returns the helper's dialog without changing it.
        return helper.createDialog(id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Default items are added first, then the helper's.
        super.onCreateOptionsMenu(menu);
        // 选项事件处理
        helper.prepareMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // 选项事件处理
        if (helper.handleMenuItem(item))
        {
            // Falls back to the superclass for items the helper leaves unhandled.
            return true;
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
        super.onPrepareDialog(id, dialog);
        // 选项事件处理
        helper.prepareDialog(id, dialog);
    }
}
