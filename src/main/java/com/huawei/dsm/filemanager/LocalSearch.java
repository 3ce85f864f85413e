/*
 * Search menu screen that lists file categories such as photos, video, music and documents. Its
 * options menu offers search, sharing, uploads, settings, exit and about. onCreate builds the
 * category resource arrays and attaches SearchMenuAdapter and SearchItemClickListener to the list.
 * Leaving takes two Back presses: the first shows a toast, and the second clears the login token,
 * records an event and finishes. Results returned with RESULT_OK are forwarded to the parent
 * activity.
 */
package com.huawei.dsm.filemanager;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.huawei.android.dsm.notepad.util.NPMonitor.deviceinfo.MonitorEventInfo;
import com.huawei.android.dsm.notepad.util.NPMonitor.events.EventIds;
import com.huawei.dsm.filemanager.account.login.TokenAuthorization;
import com.huawei.dsm.filemanager.upload.ManageUploadsActivity;

public class LocalSearch extends ListActivity {

    private ListView listView;

    /**
     * Static, so the pending-exit state is shared by every instance of this screen until a second
     * Back press clears it.
     */
    private static Boolean exitPending = false;

    private CheckableFileListAdapter controller;

    int[] iconIds;

    int[] titleIds;

    int[] nextIconIds;

    /**
     * Passed to AboutAppDialog from the About menu item.
     */
    private Handler handler = new SearchHandler(this);

    /**
     * Opens LocalSearchResults with type 9; the options menu's search item goes through here too.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, LocalSearchResults.class);
        intent.putExtra("type", 9);
        context.startActivity(intent);
    }

    /**
     * Shows the toast only when answer is false.
     */
    final void showToast(String text, boolean answer) {
        if (!answer) {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
    }

    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.existnotice);
        builder.setIcon(R.drawable.exit);
        builder.setMessage(R.string.existmessage);
        // The positive and negative buttons are handled by LogoutClickListener2 and
        // CancelClickListener, each of which is given this activity.
        builder.setPositiveButton(R.string.existok, new LogoutClickListener2(this))
                .setNegativeButton(R.string.dialog_cancel, new CancelClickListener(this))
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // An OK result from another screen is passed up with its data and this one closes; any
            // other result code is ignored.
            case RESULT_OK: {
                getParent().setResult(RESULT_OK, data);
                finish();
            } break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.local_new_search);
        super.onCreate(savedInstanceState);

        // Twelve categories in the same order in each array: icons here, titles in titleIds, and
        // the same arrow icon for every row in nextIconIds.
        iconIds = new int[] {
                R.drawable.app_picture, R.drawable.app_video,
                R.drawable.app_music, R.drawable.app_application,
                R.drawable.app_doc, R.drawable.app_zip,
                R.drawable.app_bluetooth, R.drawable.app_default_download,
                R.drawable.tab_list_uploadfiles,R.drawable.keywords,
                R.drawable.app_favourites,R.drawable.tag_icon
        };

        titleIds = new int[] {
                R.string.search_photo, R.string.search_movie,
                R.string.search_music,R.string.search_app,
                R.string.search_doc, R.string.search_zipdoc,
                R.string.search_bluetooth, R.string.search_downloaddoc,
                R.string.tab_list_uploadfiles,R.string.search_keywords,
                R.string.my_favourite,R.string.search_tags
        };

        nextIconIds = new int[] {
                R.drawable.app_picture_next, R.drawable.app_picture_next,
                R.drawable.app_picture_next, R.drawable.app_picture_next,
                R.drawable.app_picture_next, R.drawable.app_picture_next,
                R.drawable.app_picture_next, R.drawable.app_picture_next,
                R.drawable.app_picture_next, R.drawable.app_picture_next,
                R.drawable.app_picture_next, R.drawable.app_picture_next
        };

        listView = (ListView) findViewById(android.R.id.list);
        listView.setAdapter(new SearchMenuAdapter(this));
        listView.setOnItemClickListener(new SearchItemClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 18, 16, 26, 14, 20 and 21 are matched in onOptionsItemSelected. The third
        // argument sets display order, so upload management appears second.
        menu.add(0, 18, 1, R.string.menu_search).setIcon(R.drawable.search);
        menu.add(0, 16, 3, R.string.tellfriends).setIcon(R.drawable.tell_friends);
        menu.add(0, 26, 2, R.string.upload_management).setIcon(
                android.R.drawable.ic_menu_manage);
        menu.add(0, 14, 4, R.string.settings).setIcon(R.drawable.settings);
        menu.add(0, 20, 5, R.string.menu_toolsbar_exit).setIcon(R.drawable.menu_exit);
        menu.add(0, 21, 6, R.string.menu_about).setIcon(R.drawable.menu_about);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean stat = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first Back press only arms the exit and warns; other keys go to the default
            // handling.
            if (!exitPending) {
                exitPending = true;
                Toast.makeText(this, R.string.exist_last_toast, Toast.LENGTH_LONG).show();
            }
            else {
                exitPending = false;
                if (controller != null) {
                    controller.setCheckable(false);
                }
                // Logs the user out by clearing the stored token, then records the exit event and
                // closes.
                TokenAuthorization.clearToken(this);
                MonitorEventInfo monitor = MonitorEventInfo.getInstance();
                monitor.recordEvent(EventIds.EVENT_GROUP1_11);
                finish();
            }
        }
        else {
            stat = super.onKeyDown(keyCode, event);
        }
        return stat ;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case 20: {
                showExitDialog();
            } break;

            case 14: {
                Intent loginViewIntent = new Intent();
                    loginViewIntent.setClass(this, NewSettingActivity.class);
                    // Started for a result, so an OK from settings reaches onActivityResult and is
                    // forwarded.
                    startActivityForResult(loginViewIntent, 0);
            } break;

            case 18: {
                    LocalSearch.launch(this);
            } break;

            case 16: {
                Intent mIntent = new Intent(Intent.ACTION_SEND);
                mIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_message));
                mIntent.setType("text/plain");
                startActivity(Intent.createChooser(mIntent, getResources().getString(R.string.share_lable)));
            } break;

            case 26: {
                Intent intent=new Intent(LocalSearch.this, ManageUploadsActivity.class);
                intent.putExtra("page", 1);
                LocalSearch.this.startActivity(intent);
            } break;

            case 21: {
                new AboutAppDialog(this, handler);
            } break;

            default: {
                // Unknown ids go to the default handling, which supplies its own return value.
                result = super.onOptionsItemSelected(item);
            }
        }

        return result;
    }
}
