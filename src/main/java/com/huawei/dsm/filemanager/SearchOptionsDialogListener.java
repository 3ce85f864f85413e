/*
 * Handles a choice in SearchActivity's options list: items 0, 1 and 3 open dialogs 7, 3 and 8,
 * item 4 shows help, and item 2 hands the current search to ShortcutActivity. The dialog is
 * dismissed after any choice, including indexes not listed.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class SearchOptionsDialogListener implements DialogInterface.OnClickListener
{
    private final SearchActivity activity;

    SearchOptionsDialogListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                activity.showDialog(7);
                break;
            case 1:
                activity.showDialog(3);
                break;
            case 2:
                // setClass makes the intent explicit, so the type does not pick the target. The
                // search travels as a URI with scheme collimator, scheme-specific part search, and
                // the condition's JSON as the fragment.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setClass(activity, ShortcutActivity.class);
                intent.setType("*.*");

                // Pass the search title and query to the shortcut
                intent.putExtra(Intent.EXTRA_TITLE, activity.searchCondition.getName());
                intent.putExtra(Intent.EXTRA_STREAM,
                                Uri.fromParts("collimator",
                                              "search",
                                              activity.searchCondition.toJson()));
                activity.startActivity(intent);
                break;
            case 3:
                activity.showDialog(8);
                break;
            case 4:
                activity.showHelp();
                break;

            default:
                break;
        }

        dialog.dismiss();
    }
}
