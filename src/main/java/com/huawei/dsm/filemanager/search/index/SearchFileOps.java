package com.huawei.dsm.filemanager.search.index;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;

import com.huawei.dsm.filemanager.search.util.SpannedCache;
import com.huawei.dsm.filemanager.search.util.ThumbnailCache;

import java.io.File;

/**
 * Keeps the search index and its caches in static fields shared by the UI and the background
 * tasks, and reports progress through the Handler passed to initialize. initialize must run first,
 * since it sets preferences, which checkIndexObsolete and both tasks read. refresh reuses an index
 * already in memory or starts IndexReadTask, and loadIndex starts IndexLoadTask to rebuild. Most
 * per-entry getters return an empty string, 0, false or null while no index is loaded. The
 * thumbnail and spanned-path lookups key their caches by directory plus "/" plus name.
 */
public final class SearchFileOps {
    // 0: none, 1: obsolete, 2: ready, 3: building, 4: reading from storage
    static int indexState;
    static SharedPreferences preferences;
    private static Handler handler;
    private static ThumbnailCache thumbnailCache;
    private static SpannedCache spannedCache;
    static SearchIndex index;
    
    public static int getIndexState() {
        return indexState;
    }
    
    public static String getFileName(final int index){
        return (SearchFileOps.index==null)?"":SearchFileOps.index.getName(index);
    }
    
    /**
     * Synchronized so the check and the switch to state 3 cannot interleave between callers;
     * refresh takes the same lock, so it cannot start a read while a build is starting.
     */
    public static synchronized void loadIndex(final Context context) {
        if (SearchFileOps.indexState==3) {
            return;
        }
        SearchFileOps.indexState = 3;
        new Thread(new IndexLoadTask(context)).start();
    }
    
    /**
     * Existing caches are attached to the new context and handler instead of being recreated, so
     * their contents survive a new screen.
     */
    public static void initialize(final Context ctx, final Handler handler) {
        SearchFileOps.handler = handler;
        preferences = ctx.getSharedPreferences("setting", 0);
        if (SearchFileOps.thumbnailCache==null) {
            SearchFileOps.thumbnailCache = new ThumbnailCache(ctx, handler);
        }
        else {
            SearchFileOps.thumbnailCache.attach(ctx, handler);
        }
        if (SearchFileOps.spannedCache==null) {
            SearchFileOps.spannedCache = new SpannedCache(ctx, handler);
        }
        else {
            SearchFileOps.spannedCache.attach(ctx, handler);
        }
    }
    
    public static boolean containsTag(final int index, final String s) {
        return (SearchFileOps.index!=null) && SearchFileOps.index.containsTag(index, s);
    }
    
    public static String getNameInitials(final int index) {
        return (SearchFileOps.index==null)?"":SearchFileOps.index.getNameInitials(index);
    }
    
    public static void checkIndexObsolete() {
        // Downgrades a ready index to state 1 when IndexManager finds it obsolete or the saved
        // flag is set; the flag counts as set when absent. After IndexLoadTask commits false, only
        // IndexManager.isObsolete can trigger this.
        if (SearchFileOps.indexState==2 && (IndexManager.isObsolete(SearchFileOps.index) || SearchFileOps.preferences.getBoolean("index_is_obsolete", true))) {
            SearchFileOps.preferences.edit().putBoolean("index_is_obsolete", true).commit();
            SearchFileOps.indexState = 1;
        }
    }
    
    /**
     * With no handler set, the notification is dropped without error.
     */
    static void notifyHandler(final int what, final int arg1, final int arg2, final Object o) {
        if (SearchFileOps.handler != null) {
            final Message obtain = Message.obtain();
            obtain.what = what;
            obtain.arg1 = arg1;
            obtain.arg2 = arg2;
            obtain.obj = o;
            SearchFileOps.handler.sendMessage(obtain);
        }
    }
    
    public static int getCount() {
        int count = 0;
        if (SearchFileOps.index != null) {
            count = SearchFileOps.index.getCount();
        }
        return count;
    }
    
    public static String getDirectory(final int index) {
        return (SearchFileOps.index==null)?"":SearchFileOps.index.getDirectory(index);
    }
    
    /**
     * Unlike the other getters it has no null check, so it needs a loaded index.
     */
    public static long getBuildTime() {
        return SearchFileOps.index.getBuildTime();
    }
    
    public static String getDirInitials(final int index) {
        return (SearchFileOps.index==null)?"":SearchFileOps.index.getDirInitials(index);
    }
    
    public static long getSize(final int index) {
        return (SearchFileOps.index==null)?0L:SearchFileOps.index.getSize(index);
    }
    
    public static void clearCaches() {
        if (SearchFileOps.thumbnailCache != null) {
            SearchFileOps.thumbnailCache.clear();
        }
        if (SearchFileOps.spannedCache != null) {
            SearchFileOps.spannedCache.clear();
        }
    }
    
    public static long getTime(final int index) {
        return (SearchFileOps.index==null)?0L:SearchFileOps.index.getTime(index);
    }
    
    /**
     * Leaves indexState unchanged, so a later refresh sees state 2 with no index and starts a
     * fresh read.
     */
    public static void releaseAll() {
        SearchFileOps.index = null;
        if (SearchFileOps.thumbnailCache != null) {
            SearchFileOps.thumbnailCache.release();
            SearchFileOps.thumbnailCache = null;
        }
        if (SearchFileOps.spannedCache != null) {
            SearchFileOps.spannedCache.release();
            SearchFileOps.spannedCache = null;
        }
    }
    
    public static Bitmap getThumbnail(final int n) {
        Bitmap b;
        if (SearchFileOps.index == null) {
            b = null;
        }
        else {
            // thumbnailCache is used without a null check, so initialize must have run after any
            // releaseAll.
            b = (Bitmap)SearchFileOps.thumbnailCache.get(SearchFileOps.index.getDirectory(n) + "/" + SearchFileOps.index.getName(n));
        }
        return b;
    }
    
    /**
     * States 3 and 4 mean a build or read is already running, so no second read is started; with
     * an index in memory the state is set to 2 again and 104 is sent at once.
     */
    public static synchronized void refresh() {
        if (SearchFileOps.index != null) {
            SearchFileOps.indexState = 2;
            checkIndexObsolete();
            notifyHandler(104, 0, 0, null);
        }
        else if (SearchFileOps.indexState!=4 && SearchFileOps.indexState!=3) {
            SearchFileOps.indexState = 4;
            new Thread(new IndexReadTask()).start();
        }
    }
    
    public static Spanned getSpannedPath(final int index) {
        Spanned spanned;
        if (SearchFileOps.index==null) {
            spanned = null;
        }
        else {
            // Like getThumbnail, this needs spannedCache to have been set by initialize.
            spanned = (Spanned)SearchFileOps.spannedCache.get(SearchFileOps.index.getDirectory(index) + "/" + SearchFileOps.index.getName(index));
        }
        return spanned;
    }
    
    public static SearchIndex getIndex() {
        return SearchFileOps.index;
    }
    
    /**
     * Requires a loaded index. The entry is kept, but its name is set to null, so getCount does
     * not change. A file that is already gone counts as deleted and returns true.
     */
    public static boolean deleteFile(final int index) {
        final File file = new File(SearchFileOps.index.getDirectory(index), SearchFileOps.index.getName(index));
        boolean b;
        if (!file.exists()) {
            SearchFileOps.index.setName(index, null);
            b = true;
        }
        else {
            b = file.delete();
            if (b) {
                SearchFileOps.index.setName(index, null);
            }
        }
        return b;
    }
    
    public static boolean isFolder(final int index) {
        return (SearchFileOps.index!=null) && SearchFileOps.index.isFolder(index);
    }
}
