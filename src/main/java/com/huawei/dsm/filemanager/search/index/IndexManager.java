/*
 * Builds a SearchIndex by walking external storage depth-first, tagging each entry with its
 * bookmark ids and a favourites marker. It saves the index to one data file under the storage root
 * and loads it back from there. build, save and load each check that storage is mounted first and
 * fail with a checked exception otherwise. isObsolete reads shared preference flags to tell
 * callers when a loaded index must be rebuilt.
 */
package com.huawei.dsm.filemanager.search.index;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.huawei.dsm.filemanager.search.pinyin.PinyinInitials;
import com.huawei.dsm.filemanager.util.database.BookMarkDbHelper;
import com.huawei.dsm.filemanager.util.database.FavouritesFileDbHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Builds the search index by walking external storage, and saves and loads it as one file there.
 */
public final class IndexManager {
    /**
     * Relative to the storage root, so the index file sits on whichever volume
     * getExternalStorageDirectory returns; save creates its hidden parent folder.
     */
    private static final String INDEX_FILE = ".dsmfilemanager/search.idx";

    private final SharedPreferences preferences;

    public IndexManager(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Every path below goes through this check, which throws rather than returning a directory
     * that may be absent.
     */
    private static File getStorageRoot() throws IndexUnavailableException {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            throw new IndexUnavailableException("external storage not mounted");
        }
        return Environment.getExternalStorageDirectory();
    }

    private static File getIndexFile() throws IndexUnavailableException {
        return new File(getStorageRoot(), INDEX_FILE);
    }

    public SearchIndex build(Context context) throws IndexUnavailableException, IOException {
        File root = getStorageRoot();
        ContentResolver resolver = context.getContentResolver();
        // Both lookups are read once into sets, so walk can test each path without a database
        // query per file.
        HashSet tagged = new HashSet(BookMarkDbHelper.getAllFileIds(resolver));
        HashSet favourites = new HashSet(FavouritesFileDbHelper.getAllFavouriteNames(resolver));
        ArrayList entries = new ArrayList();
        // Entries come out in pre-order: a folder's entry is followed directly by every entry
        // beneath it, before its next sibling.
        walk(root, resolver, tagged, favourites, entries);
        SearchIndex index = new SearchIndex();
        index.setEntries(entries);
        long now = System.currentTimeMillis();
        index.setBuildTime(now);
        index.setUpdateTime(now);
        return index;
    }

    private void walk(File dir, ContentResolver resolver, HashSet tagged, HashSet favourites, ArrayList entries) {
        File[] files = dir.listFiles();
        // listFiles gives null for an unreadable folder or a non-folder; such a folder is skipped,
        // though the caller has already added its own entry.
        if (files == null) {
            return;
        }
        // One String instance per directory, so SearchIndex.write can share it between entries.
        String directory = dir.getAbsolutePath();
        String dirInitials = PinyinInitials.toPinyinInitials(directory);
        for (File file : files) {
            String path = file.getAbsolutePath();
            FileEntry entry = new FileEntry();
            entry.name = file.getName();
            entry.directory = directory;
            entry.nameInitials = PinyinInitials.toPinyinInitials(entry.name);
            entry.dirInitials = dirInitials;
            entry.time = file.lastModified();
            entry.size = file.length();
            entry.folder = file.isDirectory();
            ArrayList tags = new ArrayList();
            if (tagged.contains(path)) {
                // Bookmark ids are fetched only for paths already known to be bookmarked, so
                // unbookmarked files cost no extra query.
                tags.addAll(BookMarkDbHelper.getBookmarkIdsByFileId(path, resolver));
            }
            if (favourites.contains(path)) {
                // Uses the same reserved tag that SearchQuery filters on for favourites.
                tags.add("/favourites");
            }
            entry.tags = tags;
            entries.add(entry);
            if (entry.folder) {
                walk(file, resolver, tagged, favourites, entries);
            }
        }
    }

    public static void save(SearchIndex index) throws IndexBuildException, IOException {
        File file;
        try {
            file = getIndexFile();
        } catch (IndexUnavailableException e) {
            // Unmounted storage becomes an IndexBuildException, so callers of save handle one
            // checked failure type besides IOException.
            throw new IndexBuildException(e.getMessage());
        }
        file.getParentFile().mkdirs();
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
        try {
            index.write(out);
        } catch (NullPointerException e) {
            throw new IndexBuildException("entry without a name");
        } finally {
            // Closing flushes the buffered stream; a file left short would later be reported by
            // load as truncated.
            out.close();
        }
    }

    public static SearchIndex load() throws IndexUnavailableException, IndexReadException, IOException,
            ClassNotFoundException, VersionMismatchException {
        File file = getIndexFile();
        // Throws FileNotFoundException, an IOException, when no index has been saved yet.
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
        SearchIndex index = new SearchIndex();
        try {
            index.read(in);
        } catch (java.io.EOFException e) {
            throw new IndexReadException("index file is truncated");
        } finally {
            in.close();
        }
        return index;
    }

    /**
     * No index, or a favourite or bookmark changed since it was built.
     */
    public static boolean isObsolete(SearchIndex index) {
        // Reads the preferences held by SearchFileOps, not this instance's field; while those are
        // null, only a missing index counts as obsolete.
        SharedPreferences prefs = SearchFileOps.preferences;
        return index == null || (prefs != null && (prefs.getBoolean("need_reload_in_favourites", false)
                || prefs.getBoolean("need_reload_in_bookmarks", false)));
    }
}
