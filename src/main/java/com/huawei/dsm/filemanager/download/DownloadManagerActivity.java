/*
 * Shows downloads in two tabs: running tasks in a DownloadingAdapter list, and finished rows
 * (status 3) read from DownloadContentProvider into a DownloadedCursorAdapter list. onCreate
 * builds the views and then the adapter for the current tab. If the launching intent has the
 * "download_use_aico" action with a URL, or a serialized entity extra, it wraps that in a
 * DownloadTask and hands it to DownloadManager. Tab buttons and onNewIntent both go through
 * onClick, which re-queries the finished list on each visit. Context-menu actions on a finished
 * row show attributes, delete after confirmation, open with a VIEW intent, or share with a SEND
 * intent. Refreshes from elsewhere reach the UI as messages to DownloadHandler.
 */
package com.huawei.dsm.filemanager.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.FileItem;
import com.huawei.dsm.filemanager.advanced.DownloadListener;
import com.huawei.dsm.filemanager.advanced.HttpServerResultEntity;
import com.huawei.dsm.filemanager.download.util.DownloadContentProvider;
import com.huawei.dsm.filemanager.util.ArchiveUtil;
import com.huawei.dsm.filemanager.util.MimeTypeMap;
import com.huawei.dsm.filemanager.util.MimeTypeParser;

import java.io.File;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class DownloadManagerActivity extends Activity implements View.OnClickListener {

    private final String TAG = "DownloadManagerActivity";
    /**
     * Chooses the tab in refreshTabs and setupAdapter; false means the finished tab. onCreate sets
     * it true only after both have run, so it affects later calls only.
     */
    private boolean showingDownloading;
    ListView downloadingList;
    private ListView downloadedList;
    DownloadingAdapter downloadingAdapter;
    DownloadedCursorAdapter downloadedAdapter;

    private Button doneButton;
    private Button downloadingButton;

    /**
     * Read by onContextItemSelected: delete needs both to be non-null, while the other actions use
     * only selectedName.
     */
    String selectedPath;
    String selectedName;

    /**
     * Handed to ArchiveUtil.showFileInfo in onPrepareDialog to fill the attribute dialog.
     */
    FileItem attributeData;

    /**
     * Latest finished-downloads query; loadCursor replaces it and gives it to the adapter.
     */
    Cursor cursor;
    public Context context;

    /**
     * Message codes that notifyAdapter sends to DownloadHandler.
     */
    private final int MSG_DOWNLOADING = 0;
    private final int MSG_DOWNLOADED = 1;
    private final int MSG_EMPTY = 2;

    /**
     * Projection for the query in loadCursor; the cursor exposes only these columns.
     */
    private String[] columns = new String[] {
            "name",
            "size",
            "time",
            "path",
            "versioncode",
            "imgpath",
            "status",
            "data1",
            "_id",
            "data2",
            "data3",

    };

    /**
     * Queries rows with status 3, newest first. With true it builds and attaches a new adapter.
     * With false it needs an existing downloadedAdapter, closes that adapter's cursor and swaps in
     * the new one. onClick chooses the flag by whether the list already has an adapter.
     */
    void loadCursor(boolean isNewAdapter) {
        ContentResolver contentResolver = getContentResolver();
        Log.i(TAG, "quering db for finished download tasks");
        //sort by "_id desc":newer goes in the front.

        cursor = contentResolver.query(DownloadContentProvider.CONTENT_URI, columns,
                "status = 3", null,
                "_id desc");
        Log.i(TAG, "cursor count is " + cursor.getCount());
        if (isNewAdapter) {
            Log.i(TAG, "new adapter");
            downloadedAdapter = new DownloadedCursorAdapter(this, cursor);
            downloadedList.setAdapter(downloadedAdapter);
        } else {
            Log.i(TAG, "change cursor");
            // The old cursor is closed before the swap, so only the newest query stays open.
            downloadedAdapter.getCursor().close();
            downloadedAdapter.changeCursor(cursor);
        }
        //register after adapt to cursor
        registerForContextMenu(downloadedList);
    }

    /**
     * Redraws only the visible tab and button styles from showingDownloading; it loads no data.
     */
    private void refreshTabs() {
        if (!showingDownloading) {
            showDoneTab();
        } else {
            showDownloadingTab();
        }
    }

    /**
     * Finished tab selected: its button gets the selected drawable and black text, and the
     * downloading button goes to default with white text.
     */
    private void showDoneTab() {
        downloadingList.setVisibility(View.GONE);
        downloadedList.setVisibility(View.VISIBLE);
        doneButton.setBackgroundResource(R.drawable.upload_tab_select);
        downloadingButton.setBackgroundResource(R.drawable.upload_tab_default);
        doneButton.setTextColor(context.getResources().getColor(R.color.black));
        downloadingButton.setTextColor(context.getResources().getColor(R.color.white));
    }

    private void showDownloadingTab() {
        downloadingList.setVisibility(View.VISIBLE);
        downloadedList.setVisibility(View.GONE);
        doneButton.setBackgroundResource(R.drawable.upload_tab_default);
        // The downloading tab uses the right-hand selected drawable.
        downloadingButton.setBackgroundResource(R.drawable.upload_tab_select_right);
        doneButton.setTextColor(context.getResources().getColor(R.color.white));
        downloadingButton.setTextColor(context.getResources().getColor(R.color.black));
    }

    /** Init listview which is used to display */
    public void initViews() {
        // Must run before anything touching the lists or buttons; refreshTabs reads context, which
        // onCreate sets before calling this.
        setContentView(R.layout.manage_download);
        downloadingList = (ListView) findViewById(R.id.downloading_list);
        downloadedList = (ListView) findViewById(R.id.downloaded_list);
        doneButton = (Button) findViewById(R.id.download_done);
        doneButton.setOnClickListener(this);
        downloadingButton = (Button) findViewById(R.id.download_ing);
        downloadingButton.setOnClickListener(this);
        refreshTabs();

        // Long-click handling is attached only to the finished list.
        downloadedList.setOnItemLongClickListener(new ItemLongClickListener(this));
    }


    /**
     * Defers the refresh to DownloadHandler through a message instead of touching views here. A
     * null argument matches neither instanceof check, so nothing is sent. A finished adapter with
     * zero rows sends MSG_EMPTY rather than MSG_DOWNLOADED.
     */
    public void notifyAdapter(BaseAdapter baseAdapter) {
        if (baseAdapter instanceof  DownloadingAdapter) {
            if (downloadingAdapter != null) {
                handler.sendEmptyMessage(MSG_DOWNLOADING);
            }
        }
        if (baseAdapter instanceof DownloadedCursorAdapter) {
            if (downloadedAdapter != null) {
                if (((DownloadedCursorAdapter) baseAdapter).getCount() > 0) {
                    handler.sendEmptyMessage(MSG_DOWNLOADED);
                } else {
                    handler.sendEmptyMessage(MSG_EMPTY);
                }

            }
        }
    }

    private Handler handler = new DownloadHandler(this);

    /**
     * Post a message carrying the task to the handler.
     *
     * @param task poster
     */
    public void postTaskMessage(DownloadTask task) {
        // obtainMessage leaves what at 0, the same value as MSG_DOWNLOADING; the task travels in
        // obj.
        Message message = handler.obtainMessage();
        message.obj = task;
        handler.sendMessage(message);
    }

    /**
     * Builds the adapter for whichever tab showingDownloading selects.
     */
    public void setupAdapter() {
        if (!showingDownloading) {
            loadCursor(true);
        } else {
            downloadingAdapter = new DownloadingAdapter(this);
            downloadingList.setAdapter(downloadingAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_done:
                // Re-queries on every visit so downloads that finished meanwhile show up; reuses
                // the adapter when one is attached.
                if (downloadedList.getAdapter() == null) {
                    loadCursor(true);
                } else {
                    loadCursor(false);
                }
                showDoneTab();
                break;
            case R.id.download_ing:
                if (downloadingList.getAdapter() == null) {
                    downloadingAdapter = new DownloadingAdapter(this);
                    downloadingList.setAdapter(downloadingAdapter);
                }
                // The long-press menu stays registered only while the finished tab is shown;
                // loadCursor registers it again.
                if (downloadedList != null) {
                    unregisterForContextMenu(downloadedList);
                }
                showDownloadingTab();
                break;
            default:
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // A true "finished" extra opens the finished tab; anything else, including a missing
        // extra, opens the downloading tab. onCreate also calls this directly.
        if (intent.getBooleanExtra("finished", false)) {
            Log.i(TAG, "show downloaded");
            onClick(doneButton);
        } else {
            Log.i(TAG, "show downloading");
            onClick(downloadingButton);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the getInstance calls further down.
        DownloadManager.createInstance(getApplicationContext());

        // Set before initViews, because the tab styling reads resources through it.
        context = this;
        initViews();
        setupAdapter();

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        HttpServerResultEntity entity = null;
        DownloadListener listener = null;

        // With this action only the URL is used and the extras are never read, so entity stays
        // null and the second block is skipped. The "checkDB" extra defaults to true when absent.
        if (intent.getAction() != null && intent.getAction().equals("download_use_aico")) {
            String url = intent.getStringExtra("download_url");
            DownloadTask task = new DownloadTask(url);
            // Picks the tab, creating the downloading adapter if needed, before the task is added.
            onNewIntent(intent);
            DownloadManager.getInstance().addTaskWithActivity(this, task, intent.getBooleanExtra(
                    "checkDB", true));
            showingDownloading = true;
            Log.i(TAG, "add new task");
        } else if (extras != null) {
            entity = (HttpServerResultEntity) extras.getSerializable("load_entity");
            listener = (DownloadListener) extras.getSerializable("listener");
        }
        // The entity path mirrors the URL path; a listener from the extras is attached only when
        // one was supplied.
        if (entity != null) {
            DownloadTask task = new DownloadTask(entity);
            if (listener != null) {
                task.setListener(listener);
            }
            onNewIntent(intent);
            DownloadManager.getInstance().addTaskWithActivity(this, task,
                    intent.getBooleanExtra("checkDB", true));
            showingDownloading = true;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        MenuInflater inflater = getMenuInflater();
        // Every long-press menu gets the same header and the downloaded_contextmenu items.
        menu.setHeaderTitle(R.string.upload_operate);
        inflater.inflate(R.menu.downloaded_contextmenu, menu);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        //here is attribute view
        View view = LayoutInflater.from(this).inflate(R.layout.attribute, null);
        // Any dialog id yields the same attribute dialog; onPrepareDialog fills its contents.
        return new AlertDialog.Builder(this).setTitle(R.string.menu_attribute).setView(view)
                .setPositiveButton(android.R.string.ok, new ConfirmClickListener(this)).create();
    }

    /**
     * this will be called after clicking context's item.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only the attribute action returns true directly; paths that break out fall through to
        // the superclass.
        boolean ret = false;
        // Every action resolves selectedName under the fixed download directory, whatever
        // selectedPath holds.
        File selectedFile = new File(DownloadManager.getDownloadDir() + selectedName);
        switch (item.getItemId()) {
            case R.id.downloaded_attribute:
                if (!selectedFile.exists()) {
                    Toast.makeText(this, R.string.error_file_does_not_exists, Toast.LENGTH_SHORT)
                            .show();
                    return false;
                }
                // The attribute work is handed to FileInfoThread with the activity and the
                // resolved file.
                new FileInfoThread(this, selectedFile).start();
                return true;
            case R.id.downloaded_delete:
                // Delete only asks for confirmation here; DeleteConfirmListener receives the
                // activity when OK is pressed.
                if (selectedName != null && selectedPath != null) {
                    new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.really_delete, selectedName))
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this))
                            .setNegativeButton(android.R.string.cancel, new CancelClickListener(this))
                            .create().show();
                }
                break;
            case R.id.downloaded_open:
                // open file
                if (!selectedFile.exists()) {
                    Toast.makeText(this, R.string.error_file_does_not_exists, Toast.LENGTH_SHORT)
                            .show();
                    return false;
                }
                // The MIME table is parsed from R.xml.mimetypes on each open. A parse or read
                // failure becomes a RuntimeException, and the parser is closed either way.
                Intent open = new Intent("android.intent.action.VIEW");
                Uri uri = ArchiveUtil.toUri(selectedFile);
                MimeTypeMap mime = null;
                MimeTypeParser mtp = new MimeTypeParser();
                XmlResourceParser in = getResources().getXml(R.xml.mimetypes);
                try {
                    mime = mtp.parse(in);
                } catch (XmlPullParserException e1) {
                    Log.e(TAG, "PreselectedChannelsActivity: XmlPullParserException", e1);
                    throw new RuntimeException("PreselectedChannelsActivity: XmlPullParserException");
                } catch (IOException e1) {
                    Log.e(TAG, "PreselectedChannelsActivity: IOException", e1);
                    throw new RuntimeException("PreselectedChannelsActivity: IOException");
                } finally {
                    in.close();
                }
                String type = mime.getMimeType(selectedFile.getName());
                open.setDataAndType(uri, type);
                //if called by intent,return result
                Bundle extras = getIntent().getExtras();
                Intent requestIntent = null;
                if (extras != null) {
                    requestIntent = (Intent) extras.getParcelable("intent");
                }
                if (requestIntent != null && requestIntent.getAction() != null
                        && requestIntent.getAction().equals(Intent.ACTION_GET_CONTENT)) {
                    requestIntent.setData(Uri.parse("content://org.openintents.filemanager/mimetype/"
                            + selectedFile));
                    getParent().setResult(RESULT_OK, requestIntent);
                    finish();
                    return false;
                }

                // With no app to handle the type, a toast is shown instead.
                try {
                    startActivity(open);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, R.string.application_not_available, Toast.LENGTH_SHORT)
                            .show();
                }
                break;

            case R.id.downloaded_share:
                if (!selectedFile.exists()) {
                    Toast.makeText(this, R.string.error_file_does_not_exists, Toast.LENGTH_SHORT)
                            .show();
                    return false;
                }
                // share file
                Intent send = new Intent();
                send.setAction(Intent.ACTION_SEND);
                // An .apk is shared as application/zip. Other files take their type from a fresh
                // MimeTypeMap rather than the XML-parsed table used for opening.
                if (selectedFile.getName().endsWith(".apk")) {
                    send.setType("application/zip");
                } else {
                    MimeTypeMap mimeTypeMap = new MimeTypeMap();
                    String typeName = mimeTypeMap.getMimeType(selectedFile.getName());
                    send.setType(typeName);
                }
                send.putExtra(Intent.EXTRA_STREAM, ArchiveUtil.toUri(selectedFile));

                try {
                    startActivity(send);
                } catch (ActivityNotFoundException e) {
                    // No email client installed
                    Toast.makeText(this, R.string.send_not_available, Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "Email client not installed");
                }
                break;
            default:
                break;
        }
        // Passes actions not handled here to the superclass.
        if (!ret) {
            ret = super.onContextItemSelected(item);
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //make sure that cursor will be closed
        if (downloadedAdapter != null && downloadedAdapter.getCursor() != null) {
            // Closes the finished list's cursor and releases the adapter's installer; a failure
            // while releasing is only printed.
            downloadedAdapter.getCursor().close();
            try {
                downloadedAdapter.releaseInstaller();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the finished list or its empty state on each return; before that adapter
        // exists the null is ignored.
        notifyAdapter(downloadedAdapter);
    }

    // Method is called after onCreateDialog()
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        ArchiveUtil util = new ArchiveUtil();
        // Runs on every showing, so the dialog always reflects the current attributeData.
        util.showFileInfo(dialog, attributeData);
    }

    // Method is called before the menu is show
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
}
