/*
 * Dispatches taps on XpackageManager's toolbar grid by position: 0 backs up the checked packages
 * on a worker thread, 1 starts an uninstall for each, 2 shares their APK files, 3 calls
 * startUpload(1), 4 toggles grid and list view, 5 checks or unchecks all, and 6 adds launcher
 * shortcuts. While the activity is still loading, any tap is turned into message 3 on its UI
 * handler instead. The checked set lives in listAdapter.checkedPackages and is shared with the
 * list adapter; the uninstall and shortcut branches empty it afterward and refresh both adapters,
 * while positions 0, 2 and 3 leave it as is.
 */
package com.huawei.dsm.filemanager;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.android.dsm.notepad.util.NPMonitor.events.EventIds;
import com.huawei.android.dsm.notepad.util.NPMonitor.deviceinfo.MonitorEventInfo;

import java.io.File;
import java.util.ArrayList;

class PackageListItemClickListener implements AdapterView.OnItemClickListener
{
    private final XpackageManager activity;

    PackageListItemClickListener(XpackageManager xpackage) {
        activity = xpackage;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // No grid action runs until loading ends; the UI handler decides what message 3 shows.
        if (activity.loading) {
            activity.uiHandler.sendEmptyMessage(3);
        } else {
            if (position == 0) {
                // Positions 0, 1, 2, 3 and 6 need at least one checked package and otherwise show
                // the nothing-selected toast.
                if (activity.listAdapter.checkedPackages.size() > 0) {
                    // The progress dialog is created once and kept on the activity, so later
                    // backups reuse it.
                    if (activity.progressDialog == null) {
                        activity.progressDialog = new ProgressDialog(activity);
                        activity.progressDialog.setMessage(activity.getText(R.string.backup_ontheway));
                    }
                    activity.progressDialog.show();
                    // The activity itself is the Runnable; backupAll is set to false before the
                    // thread starts, so its run method sees the flag cleared for this backup of
                    // the checked packages.
                    activity.backupAll = false;
                    new Thread(activity).start();
                } else {
                    Toast.makeText(activity, R.string.webdisk_nothing_selected, Toast.LENGTH_SHORT).show();
                }
            }

            if (position == 1) {
                if (activity.listAdapter.checkedPackages.size() > 0) {
                    Uri uri = null;

                    // One DELETE intent with a package: URI is built per checked package. Only the
                    // last is started for result with request code 1; earlier ones use plain
                    // startActivity. Example: with 3 checked, i=0 and i=1 call startActivity and
                    // i=2 calls startActivityForResult.
                    for (int i = 0; i < activity.listAdapter.checkedPackages.size(); i++) {
                        uri = Uri.fromParts("package", activity.listAdapter.checkedPackages
                                            .get(i).packageName.toString(), null);
                        Intent intent = new Intent("android.intent.action.DELETE", uri);

                        if (i == activity.listAdapter.checkedPackages.size() - 1) {
                            activity.startActivityForResult(intent, 1);
                        } else {
                            activity.startActivity(intent);
                        }
                    }
                    // The selection is cleared as soon as the uninstall screens are launched, not
                    // when they finish.
                    activity.listAdapter.checkedPackages.clear();
                    activity.listAdapter.setAllChecked(false);
                    activity.listAdapter.notifyDataSetChanged();
                    activity.gridAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(activity, R.string.webdisk_nothing_selected, Toast.LENGTH_SHORT).show();
                }
            }

            if (position == 2) {
                if (activity.listAdapter.checkedPackages.size() > 0) {
                    MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_15);

                    Intent sendIntent = new Intent();

                    sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    ArrayList<Uri> uris = new ArrayList<Uri>();

                    for (int i = 0; i < activity.listAdapter.checkedPackages.size(); i++) {
                        uris.add(Uri.fromFile(new File(activity.listAdapter.checkedPackages.get(i).
                                                    applicationInfo.sourceDir)));
                    }
                    sendIntent.setType("*/*");
                    sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    try {
                        activity.startActivity(sendIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(activity, R.string.send_not_available, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, R.string.webdisk_nothing_selected, Toast.LENGTH_SHORT).show();
                }
            }

            if (position == 3) {
                if (activity.listAdapter.checkedPackages.size() > 0) {
                    activity.startUpload(1);
                } else {
                    Toast.makeText(activity, R.string.webdisk_nothing_selected, Toast.LENGTH_SHORT).show();
                }
            }

            if (position == 4) {
                MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_18);
                // gridMode is flipped first, then the tapped cell is relabelled from the new
                // value: false shows the tile icon and text, true the list icon and text.
                // switchView applies the new mode last.
                activity.gridMode = !activity.gridMode;
                ImageView imageView = view.findViewById(R.id.ItemImage);
                TextView textView = view.findViewById(R.id.ItemText);

                if (!activity.gridMode) {
                    imageView.setImageResource(R.drawable.toolsbar_tile);
                    textView.setText(R.string.menu_toolsbar_tile);
                } else {
                    imageView.setImageResource(R.drawable.toolsbar_list);
                    textView.setText(R.string.menu_toolsbar_list);
                }
                activity.switchView();
            }
            if (position == 5) {
                MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_19);
                // When not everything is checked, the set is emptied and refilled from every item,
                // walking from the end, so it holds them in reverse order; for items A, B, C it
                // becomes C, B, A. Clearing first keeps duplicates out. Otherwise the set is
                // simply emptied.
                if (!activity.listAdapter.allChecked) {
                    activity.listAdapter.checkedPackages.clear();
                    for (int i = activity.listAdapter.items.size() - 1; i >= 0; i--) {
                        activity.listAdapter.checkedPackages.add(activity.listAdapter.items.get(i)
                                                  .packageInfo);
                    }
                    activity.listAdapter.setAllChecked(true);
                } else {
                    activity.listAdapter.checkedPackages.clear();
                    activity.listAdapter.setAllChecked(false);
                }
                // Both adapters are notified so the toolbar grid and the list checkboxes redraw
                // with the new state.
                activity.gridAdapter.notifyDataSetChanged();
                activity.listAdapter.notifyDataSetChanged();
            }

            if (position == 6) {
                if (activity.listAdapter.checkedPackages.size() > 0) {
                    // Each checked package gets an INSTALL_SHORTCUT broadcast carrying its
                    // application label, duplicate=false, its launch intent and its icon resource;
                    // the monitor event is recorded once per package.
                    for (int i = 0; i < activity.listAdapter.checkedPackages.size(); i++) {
                        MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_26);
                        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                        String pkgname = activity.listAdapter.checkedPackages.get(i).packageName;

                        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.packageManager
                                        .getApplicationLabel(activity.listAdapter.checkedPackages.get(i).applicationInfo));
                        intent.putExtra("duplicate", false);
                        Intent intent1 = null;

                        Log.i("pkgname", pkgname);
                        intent1 = activity.packageManager.getLaunchIntentForPackage(pkgname);
                        // Packages with no launch intent get no broadcast and are skipped
                        // silently.
                        if (intent1 != null) {
                            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent1);
                            // The icon resource is taken through a context created for that
                            // package. If this throws, the method returns at once: later packages
                            // get no shortcut and the selection is neither cleared nor redrawn.
                            try {
                                intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource
                                                    .fromContext(activity.createPackageContext(pkgname,
                                                                                              Context.CONTEXT_IGNORE_SECURITY), activity.listAdapter
                                                                     .checkedPackages.get(i).applicationInfo.icon));
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                            activity.sendBroadcast(intent);
                        }
                    }

                    // The multiple-shortcut toast is shown only when deviceModel equals the
                    // running device's Build.MODEL.
                    if (activity.deviceModel.equals(Build.MODEL)) {
                        activity.showMultipleShortcutToast();
                    }

                    activity.listAdapter.checkedPackages.clear();
                    activity.listAdapter.setAllChecked(false);
                    activity.listAdapter.notifyDataSetChanged();
                    activity.gridAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(activity, R.string.webdisk_nothing_selected, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
