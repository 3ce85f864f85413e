/*
 * Fills a Menu with one item for each activity that can handle a given intent or one of its
 * specific variants. addIntentMenuItems queries the PackageManager, clears the group unless asked
 * to append, adds an item for each match whose intent targets that activity, and returns the
 * number of matches.
 */
package com.huawei.dsm.filemanager.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.Menu;
import android.view.MenuItem;

import java.util.List;

public class MenuPopulator {

    Context context;
    Menu menu;

    public MenuPopulator(Context context, Menu menu) {
        this.context = context;
        this.menu = menu;
    }

    public int addIntentMenuItems(int groupId, int itemId, int order,
                                  ComponentName caller, Intent[] specifics, Intent intent,
                                  int flags, MenuItem[] outSpecificItems) {
        PackageManager packageManager = context.getPackageManager();
        // On each result, specificIndex is the index into specifics that the result matched, or
        // negative when it matched the general intent.
        List<ResolveInfo> list = packageManager.queryIntentActivityOptions(caller,
                specifics, intent, 0);
        int count;
        if (list != null)
            count = list.size();
        else
            count = 0;
        // unless flag bit 1 (append to group) is set, clear the group first
        if ((flags & 1) == 0) {
            menu.removeGroup(groupId);
        }
        for (int index = 0; index < count; index++) {
            ResolveInfo resolveInfo = list.get(index);
            // Each item gets a copy of the matched intent with its component set to the resolved
            // activity, so choosing the item starts that activity directly.
            Intent itemIntent = new Intent(resolveInfo.specificIndex < 0
                    ? intent : specifics[resolveInfo.specificIndex]);
            itemIntent.setComponent(new ComponentName(
                    resolveInfo.activityInfo.applicationInfo.packageName,
                    resolveInfo.activityInfo.name));
            MenuItem menuItem = menu.add(groupId, itemId, order,
                    resolveInfo.loadLabel(packageManager)).setIcon(
                    resolveInfo.loadIcon(packageManager)).setIntent(
                    itemIntent);
            // outSpecificItems is filled only for matches from specifics, at their index; slots
            // with no match keep whatever they held before.
            if (outSpecificItems != null && resolveInfo.specificIndex >= 0)
                outSpecificItems[resolveInfo.specificIndex] = menuItem;
        }

        return count;
    }
}
