/*
 * Shows the file search results. onCreate builds the search condition from the launching intent,
 * which may be a saved shortcut, a search query or a content pick. It then wires the status bar,
 * toolbar and list, and has SearchFileOps reload the saved index. That result leads to initSearch,
 * which asks for input, asks before indexing, or starts the search. results is the list the
 * SearchSelection adapter shows. The checked hits live in SearchSelection's static selectedItems,
 * which the toolbar actions read and often clear. Each dialog comes from onCreateDialog by id, and
 * its listeners call back into the package-private methods here.
 */
package com.huawei.dsm.filemanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dsm.filemanager.search.index.SearchFileOps;
import com.huawei.dsm.filemanager.search.index.SearchItem;
import com.huawei.dsm.filemanager.search.ui.SearchSelection;
import com.huawei.dsm.filemanager.upload.util.UploadHelper;
import com.huawei.dsm.filemanager.util.compression.zipcls.CompressionTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Search results screen: loads or rebuilds the index, runs the search condition over it, shows
 * the hits with a status bar, and works on the selected hits through the toolbar.
 */
public class SearchActivity extends ListActivity implements AdapterView.OnItemLongClickListener {
    static final int[] STATUS_ICONS = { R.drawable.button_warning, R.drawable.search, R.drawable.search };

    /**
     * Indexed by searchCondition.getSortMode() in onCreate, so a sort mode outside 0 to 2 throws
     * there.
     */
    static final int[] sortIcons = { R.drawable.sort, R.drawable.menu_sort, R.drawable.sort };

    /**
     * Indexed by the search range in onCreate. A range of 12 or more shows the first entry
     * instead.
     */
    static final int[] imageIds = { R.drawable.keywords, R.drawable.app_picture, R.drawable.app_video,
            R.drawable.app_music, R.drawable.app_application, R.drawable.app_doc, R.drawable.app_zip,
            R.drawable.app_bluetooth, R.drawable.app_default_download, R.drawable.keywords,
            R.drawable.app_favourites, R.drawable.tag_icon };

    /**
     * This is static, so it is shared by every instance. onCreate resets it to false and reload
     * sets it from the condition. onListItemClick reads it to choose between toggling a row and
     * opening it.
     */
    public static boolean multiSelectMode;

    private static final int DIALOG_OPTIONS = 1;
    private static final int DIALOG_SORT = 2;
    private static final int DIALOG_PLAYLIST = 3;
    private static final int DIALOG_LAYOUT = 4;
    private static final int DIALOG_INDEX_PROMPT = 6;
    private static final int DIALOG_RANGE = 7;
    private static final int DIALOG_SELECTION = 8;
    private static final int DIALOG_FIRST_LAUNCH = 9;
    private static final int DIALOG_ZIP = 10;
    private static final int DIALOG_UNZIP = 11;
    private static final int DIALOG_DELETE_ITEM = 12;
    private static final int DIALOG_DELETE_SELECTED = 13;
    private static final int DIALOG_DELETE_RESULTS = 14;
    private static final int DIALOG_NEW_FOLDER = 15;
    private static final int DIALOG_ITEM_OPTIONS = 16;
    private static final int DIALOG_INPUT = 17;
    private static final int DIALOG_SAFEBOX = 22;
    /**
     * Each id must stay distinct because the activity keeps one managed dialog per id. Only
     * DIALOG_RENAME has its content refreshed in onPrepareDialog.
     */
    private static final int DIALOG_RENAME = 107;

    SharedPreferences preferences;
    /**
     * resultAdapter holds this same list, so refreshList only sorts it in place and notifies.
     */
    ArrayList results = new ArrayList();
    SearchSelection resultAdapter;
    TextView statusText;
    ImageView statusIcon;
    ImageView sortIcon;
    ImageView typeIcon;
    View operationBar;
    private GridView toolbar;
    NotificationManager notificationManager;
    long searchStartTime;
    boolean searching;
    boolean pickMode;
    boolean rebuildOnFailure;
    boolean selectionEnabled;
    boolean selectionMode;
    int viewMode;
    /**
     * The row last long-pressed. It is the target of handleOption and the default target of the
     * rename dialog.
     */
    SearchItem currentItem;
    String defaultZipName;
    String rootPath;
    ProgressDialog progressDialog;
    /**
     * Refilled on each call of showFileOperationDialog, as full paths.
     */
    ArrayList uploadItems = new ArrayList();
    SearchConfig searchCondition;
    int[] menuIcons;
    int[] menuLabels;
    private SearchStateReceiver stateReceiver;
    private ProgressMessageHandler progressHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_results);
        preferences = getSharedPreferences("setting", 0);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        defaultZipName = getString(R.string.search_zip_default);

        statusText = (TextView) findViewById(R.id.search_status_text);
        statusIcon = (ImageView) findViewById(R.id.search_status_icon);
        sortIcon = (ImageView) findViewById(R.id.search_sort_icon);
        typeIcon = (ImageView) findViewById(R.id.search_type_icon);
        operationBar = findViewById(R.id.search_operation_bar);
        toolbar = (GridView) findViewById(R.id.search_toolbar);

        // menuIcons and menuLabels are parallel. Index i of each belongs to the same toolbar
        // action; for example, 9 is delete in both. Both must keep the same length and order.
        menuIcons = new int[] { R.drawable.toolsbar_send, R.drawable.toolsbar_compress, R.drawable.upload,
                R.drawable.app_favourites, R.drawable.toolbar_safebox, R.drawable.toolsbar_tile,
                R.drawable.toolsbar_selectall, R.drawable.toolsbar_move, R.drawable.toolsbar_copy,
                R.drawable.toolsbar_delete, R.drawable.toolsbar_rename };
        menuLabels = new int[] { R.string.menu_share, R.string.menu_toolsbar_compress,
                R.string.menu_toolsbar_updatedoc, R.string.my_favourite, R.string.menu_toolbar_safebox,
                R.string.menu_toolsbar_tile, R.string.menu_toolsbar_selectall, R.string.menu_toolsbar_move,
                R.string.menu_toolsbar_copy, R.string.menu_toolsbar_delete, R.string.menu_rename };
        toolbar.setAdapter(new MenuGridAdapter(this));
        toolbar.setOnItemClickListener(new SearchMenuClickListener(this));

        // The condition starts empty on every launch; LocalSearchResults fills it after this.
        searchCondition = SearchDirector.reset(this);
        Intent intent = getIntent();
        Uri data = intent.getData();
        // A VIEW intent counts as a shortcut only with the collimator scheme and a fragment.
        // Without a fragment it falls through to the empty condition.
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && data != null
                && "collimator".equals(data.getScheme()) && data.getFragment() != null) {
            // A saved search shortcut: collimator:search#<query>
            searchCondition = new SearchConfig(this, data.getFragment());
            // The range read from the shortcut picks the type icon, with the same fallback to
            // entry 0 as imageIds.
            typeIcon.setImageResource(imageIds[searchCondition.getRange() < imageIds.length ? searchCondition.getRange() : 0]);
        } else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // A suggestion of GlobalProvider: the typed text comes as the query or the data.
            String query = intent.getStringExtra(SearchManager.QUERY);
            // If there is no query extra, the intent's data string is used as the key.
            searchCondition.setKey(query != null ? query : intent.getDataString());
        } else if (Intent.ACTION_GET_CONTENT.equals(intent.getAction())) {
            // In pick mode, tapping a row returns its file URI instead of opening it. The
            // requested MIME prefix narrows the range: image to 1, video to 2, audio to 3. Any
            // other type keeps the range it had.
            pickMode = true;
            String type = intent.getType();
            if (type != null && type.startsWith("image/")) {
                searchCondition.setRange(1);
            } else if (type != null && type.startsWith("video/")) {
                searchCondition.setRange(2);
            } else if (type != null && type.startsWith("audio/")) {
                searchCondition.setRange(3);
            }
            statusIcon.setImageResource(R.drawable.button_pick);
        }
        sortIcon.setImageResource(sortIcons[searchCondition.getSortMode()]);
        View statusBar = findViewById(R.id.search_status_bar);
        // Posted rather than run now, so it runs after the current message, once the status bar
        // has been laid out.
        statusBar.post(new TouchAreaExpander(this, statusBar));
        statusBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DIALOG_SORT);
            }
        });

        // The layout preference is stored as a string. Any value that is not a number makes
        // parseInt throw here.
        viewMode = Integer.parseInt(preferences.getString("display_layout", "0"));
        resultAdapter = new SearchSelection(getLayoutInflater(), results);
        resultAdapter.setViewMode(viewMode);
        setListAdapter(resultAdapter);
        getListView().setOnItemLongClickListener(this);
        // selectedItems is static, so a selection left by an earlier instance is dropped on each
        // launch.
        SearchSelection.selectedItems.clear();
        multiSelectMode = false;

        stateReceiver = new SearchStateReceiver(this);
        // Listens for the "changebg" and "action_encrypt_finished" broadcasts. onDestroy
        // unregisters the receiver, matching this call.
        IntentFilter filter = new IntentFilter("changebg");
        filter.addAction("action_encrypt_finished");
        registerReceiver(stateReceiver, filter);
        // -1 means no background has been saved, so the layout's own background stays.
        int background = preferences.getInt("back", -1);
        if (background != -1) {
            findViewById(R.id.lySearch).setBackgroundResource(background);
        }

        progressHandler = new ProgressMessageHandler(this);
        rebuildOnFailure = preferences.getBoolean("index_without_prompt", false);
        // SearchFileOps must be initialized with the status handler before refresh at the end of
        // onCreate, since refresh reports through that handler.
        SearchFileOps.initialize(this, new SearchStatusHandler(this));
        if (preferences.getBoolean("display_firstlaunch", true)) {
            showDialog(DIALOG_FIRST_LAUNCH);
        }
        // The saved index is read on a worker; its result (104-106) runs initSearch.
        SearchFileOps.refresh();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(stateReceiver);
        super.onDestroy();
    }

    /**
     * Runs the search once the index is ready, or asks before building it.
     */
    void initSearch() {
        setTitle(searchCondition.getName());
        // Index state 2 is the state in which startSearch runs a search. The index_without_prompt
        // preference also skips the prompt when the index is in another state.
        if (SearchFileOps.getIndexState() == 2 || preferences.getBoolean("index_without_prompt", false)) {
            // A condition with no range, key or path, outside pick mode, asks for a key instead of
            // searching everything.
            if (searchCondition.getRange() == 0 && searchCondition.getKey().length() == 0
                    && searchCondition.getSearchPath().length() == 0 && !pickMode) {
                showDialog(DIALOG_INPUT);
            } else {
                startSearch();
            }
        } else {
            showDialog(DIALOG_INDEX_PROMPT);
        }
    }

    /**
     * State 2 searches at once and state 3 does nothing. Any other state starts a reload of the
     * index.
     */
    void startSearch() {
        int state = SearchFileOps.getIndexState();
        if (state == 2) {
            searching = true;
            searchCondition.startSearch();
        } else if (state != 3) {
            rebuildIndex();
        }
    }

    void rebuildIndex() {
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.button_search_progressing)
                .setContentTitle(getString(R.string.search_indexing))
                .setOngoing(true).build();
        // Id 0 is reused, so repeated rebuilds replace one ongoing notification rather than adding
        // more.
        notificationManager.notify(0, notification);
        statusText.setText(R.string.search_indexing);
        statusIcon.setImageResource(R.drawable.button_search_progressing);
        SearchFileOps.loadIndex(this);
    }

    void onIndexReloaded() {
        initSearch();
    }

    void onSearchFinished() {
        refreshList();
    }

    void refreshList() {
        // Sorting here uses the condition's current comparator, so a changed sort mode shows on
        // the next refresh.
        Collections.sort(results, searchCondition.getComparator());
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * All three selection flags mirror the condition. Leaving selection mode drops every checked
     * item.
     */
    void reload() {
        selectionMode = searchCondition.isSelection();
        multiSelectMode = selectionMode;
        selectionEnabled = selectionMode;
        resultAdapter.setSelectionMode(selectionMode);
        if (!selectionMode) {
            SearchSelection.selectedItems.clear();
        }
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * This only stores the mode. refreshView applies it to the adapter, while setDisplayLayout
     * stores and applies in one step.
     */
    void setViewMode(int mode) {
        viewMode = mode;
    }

    void setDisplayLayout(int which) {
        viewMode = which;
        resultAdapter.setViewMode(which);
        resultAdapter.notifyDataSetChanged();
    }

    void refreshView() {
        resultAdapter.setViewMode(viewMode);
        resultAdapter.notifyDataSetChanged();
        ((MenuGridAdapter) toolbar.getAdapter()).notifyDataSetChanged();
    }

    void updateLayoutView() {
        refreshView();
    }

    void applyInput(EditText input) {
        // The key is trimmed, and startSearch runs even if it ends up empty.
        searchCondition.setKey(input.getText().toString().trim());
        setTitle(searchCondition.getName());
        startSearch();
    }

    /**
     * Each path is the directory, a slash and the name; "/sdcard/DCIM" with "a.jpg" gives
     * "/sdcard/DCIM/a.jpg".
     */
    private ArrayList selectedPaths() {
        ArrayList paths = new ArrayList();
        for (Object o : SearchSelection.selectedItems) {
            SearchItem item = (SearchItem) o;
            paths.add(item.getDirectory() + "/" + item.getName());
        }
        return paths;
    }

    void sendSelectedFiles() {
        if (SearchSelection.selectedItems.size() == 0) {
            Toast.makeText(this, R.string.none_file_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        // One SEND_MULTIPLE intent of any type carries a file URI for every selected item.
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (Object path : selectedPaths()) {
            uris.add(Uri.fromFile(new File((String) path)));
        }
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uris);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.send_not_available, Toast.LENGTH_SHORT).show();
        }
        // The selection is cleared whether or not a sending app was found.
        SearchSelection.selectedItems.clear();
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * Asks for the name of the zip that the selected files go into.
     */
    void copySelectedFiles() {
        if (SearchSelection.selectedItems.size() == 0) {
            Toast.makeText(this, R.string.none_file_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        showDialog(DIALOG_ZIP);
    }

    void zipFiles(ArrayList items, String zipFile) throws InterruptedException {
        ArrayList paths = new ArrayList();
        for (Object o : items) {
            SearchItem item = (SearchItem) o;
            paths.add(item.getDirectory() + "/" + item.getName());
        }
        // Mode 2 of CompressionTask takes a source list and a target zip. It runs on its own
        // thread, and its result arrives through CompressResultHandler.
        CompressionTask task = new CompressionTask(new CompressResultHandler(this), 2);
        task.setSourceList(paths, zipFile);
        new Thread(task).start();
    }

    void unzip(String src, String dest) throws InterruptedException {
        // Mode 1 takes a source and a destination path instead.
        CompressionTask task = new CompressionTask(new CompressResultHandler(this), 1);
        task.setPaths(src, dest);
        new Thread(task).start();
    }

    /**
     * Mode 1 uploads the selected files after the user has signed in.
     */
    void showFileOperationDialog(int mode, String path) {
        uploadItems.clear();
        // Mode 1 uploads every selected file, and any other mode uploads only the given path.
        if (mode == 1) {
            uploadItems.addAll(selectedPaths());
        } else {
            uploadItems.add(path);
        }
        for (Object p : uploadItems) {
            // A single folder among the items cancels the whole upload and empties the list before
            // sign-in is checked.
            if (new File((String) p).isDirectory()) {
                Toast.makeText(this, R.string.upload_folders_upload_deny, Toast.LENGTH_SHORT).show();
                uploadItems.clear();
                return;
            }
        }
        UploadHelper.ensureLoggedIn(this, new UploadResultCallback(this));
    }

    private void startBatch(String action) {
        if (SearchSelection.selectedItems.size() == 0) {
            Toast.makeText(this, R.string.none_file_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        // The intent carries only the batch action and an explicit file manager component. No
        // paths are put in it.
        Intent intent = new Intent(action);
        intent.setComponent(new ComponentName("com.huawei.dsm.filemanager",
                "com.huawei.dsm.filemanager.FileManagerActivity"));
        startActivity(intent);
    }

    /**
     * Moves the selected files to a folder picked in the file browser.
     */
    void refreshResults() {
        startBatch("org.openintents.action.PICK_SEARCH_MOVE_DIRECTORY_BATCH");
    }

    /**
     * Copies the selected files to a folder picked in the file browser.
     */
    void showSortOptions() {
        startBatch("org.openintents.action.PICK_SEARCH_COPY_DIRECTORY_BATCH");
    }

    /**
     * Deletes the selected files after confirmation.
     */
    void showProperties() {
        if (SearchSelection.selectedItems.size() == 0) {
            Toast.makeText(this, R.string.delete_no_selection, Toast.LENGTH_SHORT).show();
            return;
        }
        showDialog(DIALOG_DELETE_SELECTED);
    }

    void showHelp() {
        startActivity(new Intent(this, HelpActivity.class));
    }

    int renameFile(File file, String name) {
        // The new name stays in the same folder; "/sdcard/a.txt" with "b.txt" gives
        // "/sdcard/b.txt".
        File target = new File(file.getParentFile(), name);
        // Messages 1 and 2 bracket the rename. Message 2 is sent on both outcomes.
        progressHandler.sendMessage(progressHandler.obtainMessage(1, 4, 0));
        // An empty name or an existing target fails without calling renameTo. The result is a
        // string resource id for the caller to show.
        boolean renamed = name.length() > 0 && !target.exists() && file.renameTo(target);
        progressHandler.sendEmptyMessage(2);
        if (!renamed) {
            return R.string.search_rename_failed;
        }
        // After a rename or new folder the saved index no longer matches the disk. The flag is
        // committed before SearchFileOps checks it.
        preferences.edit().putBoolean("index_is_obsolete", true).commit();
        SearchFileOps.checkIndexObsolete();
        return R.string.search_renamed;
    }

    void createFolder(String name) {
        // The search path is taken as relative to external storage: root "/sdcard" with path
        // "Music" gives "/sdcard/Music". A path that is not a folder falls back to the root.
        File dir = new File(rootPath, searchCondition.getSearchPath());
        if (!dir.isDirectory()) {
            dir = new File(rootPath);
        }
        // mkdir makes one level only and fails if the name already exists.
        if (name.length() > 0 && new File(dir, name).mkdir()) {
            preferences.edit().putBoolean("index_is_obsolete", true).commit();
            SearchFileOps.checkIndexObsolete();
            Toast.makeText(this, R.string.had_create_new_folder, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.error_creating_new_folder, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Options of a long-pressed row: 0 open, 1 rename, 2 delete, 3 unzip.
     */
    void handleOption(int which) {
        // No long-pressed row means there is nothing to act on, so every option is ignored.
        if (currentItem == null) {
            return;
        }
        switch (which) {
            case 0:
                openItem(currentItem);
                break;
            case 1:
                showDialog(DIALOG_RENAME);
                break;
            case 2:
                showDialog(DIALOG_DELETE_ITEM);
                break;
            case 3:
                showDialog(DIALOG_UNZIP);
                break;
            default:
                break;
        }
    }

    private void openItem(SearchItem item) {
        File file = new File(item.getDirectory(), item.getName());
        // In pick mode the file goes back to the caller as a file URI, and the screen closes.
        if (pickMode) {
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            finish();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), FileUtils.getMimeType(item.getName()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.search_no_viewer, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // In either selection mode a tap toggles the row instead of opening it.
        if (selectionMode || multiSelectMode) {
            resultAdapter.toggleSelection(position, v);
        } else {
            openItem(resultAdapter.getFileItem(position));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is remembered and highlighted before the options dialog opens. Returning true
        // consumes the press, so no click follows.
        currentItem = resultAdapter.getFileItem(position);
        resultAdapter.setSelectedPosition(position);
        resultAdapter.notifyDataSetChanged();
        showDialog(DIALOG_ITEM_OPTIONS);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 to 8 are the cases handled in onOptionsItemSelected.
        menu.add(0, 1, 0, R.string.search_menu_operations).setIcon(R.drawable.show_or_hide_toolbar);
        menu.add(0, 2, 1, R.string.search_menu_input).setIcon(R.drawable.search);
        menu.add(0, 3, 2, R.string.menu_sorts).setIcon(R.drawable.menu_sort);
        menu.add(0, 4, 3, R.string.search_menu_layout).setIcon(R.drawable.menu_all);
        menu.add(0, 5, 4, R.string.search_menu_options).setIcon(R.drawable.dialog_preferences);
        menu.add(0, 6, 5, R.string.search_menu_rebuild).setIcon(R.drawable.menu_refresh);
        menu.add(0, 7, 6, R.string.menu_new_folder).setIcon(R.drawable.launcher_folder);
        menu.add(0, 8, 7, R.string.really_delete_search).setIcon(R.drawable.delete);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // The toolbar's visibility drives selection mode: showing it turns selection on,
                // and hiding it turns selection off and clears the checked items.
                boolean show = operationBar.getVisibility() != View.VISIBLE;
                operationBar.setVisibility(show ? View.VISIBLE : View.GONE);
                searchCondition.setSelection(show);
                reload();
                return true;
            case 2:
                showDialog(DIALOG_INPUT);
                return true;
            case 3:
                showDialog(DIALOG_SORT);
                return true;
            case 4:
                showDialog(DIALOG_LAYOUT);
                return true;
            case 5:
                showDialog(DIALOG_OPTIONS);
                return true;
            case 6:
                rebuildIndex();
                return true;
            case 7:
                showDialog(DIALOG_NEW_FOLDER);
                return true;
            case 8:
                showDialog(DIALOG_DELETE_RESULTS);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private EditText inflateInput(View layout, String text) {
        EditText input = (EditText) layout.findViewById(R.id.edtext);
        input.setText(text);
        return input;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Managed dialogs are created once per id. Values read here, such as the checked sort mode
        // or the DIALOG_INPUT key, keep their first-shown state afterwards.
        LayoutInflater inflater = LayoutInflater.from(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (id) {
            case DIALOG_OPTIONS:
                return builder.setTitle(R.string.search_menu_options)
                        .setItems(R.array.search_options, new SearchOptionsDialogListener(this)).create();
            case DIALOG_SORT:
                return builder.setTitle(R.string.dialog_sort_title).setIcon(R.drawable.menu_sort)
                        .setSingleChoiceItems(R.array.dialog_sort_en, searchCondition.getSortMode(),
                                new SortChoiceListener(this)).create();
            case DIALOG_PLAYLIST: {
                View layout = inflater.inflate(R.layout.edittext_dialog, null);
                inflateInput(layout, getString(R.string.dialog_playlist_default));
                return builder.setTitle(R.string.search_playlist_title).setView(layout)
                        .setPositiveButton(R.string.dialog_ok, new CreatePlaylistListener(this, layout))
                        .setNegativeButton(R.string.dialog_cancel, new NoOpListener(this)).create();
            }
            case DIALOG_LAYOUT:
                return builder.setTitle(R.string.search_menu_layout)
                        .setSingleChoiceItems(R.array.search_layouts, viewMode,
                                pickMode ? new ViewModeListener(this) : new LayoutChoiceListener(this)).create();
            case DIALOG_INDEX_PROMPT:
                return builder.setTitle(R.string.t_info).setMessage(R.string.search_index_prompt)
                        .setPositiveButton(R.string.dialog_ok, new IndexPromptListener(this))
                        .setNegativeButton(R.string.dialog_cancel, new DismissListener(this)).create();
            case DIALOG_RANGE:
                return builder.setTitle(R.string.dialog_filter_range_title)
                        .setSingleChoiceItems(R.array.dialog_filter_net_share, searchCondition.getRange(),
                                new ClickSelectListener(this))
                        .setPositiveButton(R.string.dialog_ok, new RefreshListener(this))
                        .setNegativeButton(R.string.dialog_cancel, new NoOpListener2(this)).create();
            case DIALOG_SELECTION:
                return builder.setTitle(R.string.search_menu_operations).setMessage(R.string.search_selection_message)
                        .setPositiveButton(R.string.dialog_ok, new SetSelectionListener(this))
                        .setNegativeButton(R.string.dialog_cancel, new ResetSelectionListener(this)).create();
            case DIALOG_FIRST_LAUNCH:
                return builder.setTitle(R.string.t_info).setMessage(R.string.search_firstlaunch)
                        .setPositiveButton(R.string.dialog_ok, new FirstLaunchListener(this)).create();
            case DIALOG_ZIP: {
                View layout = inflater.inflate(R.layout.edittext_dialog, null);
                EditText input = inflateInput(layout, defaultZipName);
                return builder.setTitle(R.string.menu_toolsbar_compress).setView(layout)
                        .setPositiveButton(R.string.dialog_ok, new ZipListener(this, input))
                        .setNegativeButton(R.string.dialog_cancel, new NoOpListener3(this)).create();
            }
            case DIALOG_UNZIP: {
                View layout = inflater.inflate(R.layout.edittext_dialog, null);
                EditText input = inflateInput(layout, "");
                return builder.setTitle(R.string.menu_unzip).setView(layout)
                        .setPositiveButton(R.string.dialog_ok, new UnzipListener(this, input))
                        .setNegativeButton(R.string.dialog_cancel, new NoOpDialogClickListener(this)).create();
            }
            case DIALOG_DELETE_ITEM:
                return builder.setTitle(R.string.delete_file_title).setMessage(R.string.comfirm_delete_file)
                        .setPositiveButton(R.string.dialog_ok, new DeleteItemListener(this))
                        .setNegativeButton(R.string.dialog_cancel, new NoOpListener(this)).create();
            case DIALOG_DELETE_SELECTED:
                return builder.setTitle(R.string.delete_file_title).setMessage(R.string.comfirm_delete_file)
                        .setPositiveButton(R.string.dialog_ok, new DeleteSelectedListener(this))
                        .setNegativeButton(R.string.dialog_cancel, new NoOpListener(this)).create();
            case DIALOG_DELETE_RESULTS:
                return builder.setTitle(R.string.delete_file_title).setMessage(R.string.really_delete_search)
                        .setPositiveButton(R.string.dialog_ok, new DeleteObsoleteListener(this))
                        .setNegativeButton(R.string.dialog_cancel, new NoOpListener(this)).create();
            case DIALOG_NEW_FOLDER: {
                View layout = inflater.inflate(R.layout.search_new_folder, null);
                return builder.setTitle(R.string.create_new_folder).setView(layout)
                        .setPositiveButton(R.string.dialog_ok, new CreateFolderClickListener(this, layout))
                        .setNegativeButton(R.string.dialog_cancel, new NoOpListener(this)).create();
            }
            case DIALOG_ITEM_OPTIONS:
                return builder.setItems(R.array.search_item_options, new ItemClickListener(this)).create();
            case DIALOG_INPUT: {
                View layout = inflater.inflate(R.layout.edittext_dialog, null);
                EditText input = inflateInput(layout, searchCondition.getKey());
                return builder.setTitle(R.string.search_menu_input).setView(layout)
                        .setPositiveButton(R.string.dialog_ok, new ProcessTextListener(this, input))
                        .setNegativeButton(R.string.dialog_cancel, new NoOpListener(this)).create();
            }
            case DIALOG_SAFEBOX:
                return builder.setTitle(R.string.t_info).setMessage(R.string.to_download_safebox)
                        .setPositiveButton(R.string.dialog_ok, null).create();
            case DIALOG_RENAME: {
                View layout = inflater.inflate(R.layout.edittext_dialog, null);
                EditText input = inflateInput(layout, "");
                return builder.setTitle(R.string.menu_rename).setView(layout)
                        .setPositiveButton(R.string.dialog_ok, new RenameListener(this, input))
                        .setNegativeButton(R.string.dialog_cancel, new NoOpListener(this)).create();
            }
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // This runs each time a dialog is shown. The rename dialog is the only one refreshed here,
        // so its text always matches the current target.
        super.onPrepareDialog(id, dialog);
        if (id == DIALOG_RENAME) {
            // From the toolbar the first selected file is renamed.
            if (currentItem == null && SearchSelection.selectedItems.size() > 0) {
                currentItem = (SearchItem) SearchSelection.selectedItems.get(0);
            }
            // With no long-pressed row and nothing selected, the field keeps its earlier text.
            if (currentItem != null) {
                ((EditText) dialog.findViewById(R.id.edtext)).setText(currentItem.getName());
            }
        }
    }
}
