/*
 * Runs one search at a time on a background thread over the index that SearchFileOps holds. It
 * filters entries by folder, favourites, a name pattern and the plain terms, and posts progress
 * and each hit through SearchFileOps.notifyHandler. A new startSearch interrupts the previous
 * thread, which then stops scanning and sends no end messages.
 */
package com.huawei.dsm.filemanager.search.index;

import android.os.Environment;

import java.io.File;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * One term of a search over the loaded index. "/tags" makes the other terms tag names,
 * "/favourites" keeps favourites only, any other term starting with "/" is a regular expression
 * on the name (the type ranges), and a plain term must occur in the name or in its pinyin
 * initials.
 */
public final class SearchQuery {
    /**
     * Shared by all callers; replaced only inside the synchronized startSearch.
     */
    private static Thread searchThread;

    final String term;
    final String searchPath;

    public SearchQuery(String term, String searchPath) {
        this.term = term;
        this.searchPath = searchPath;
    }

    public static synchronized void startSearch(final SearchQuery[] q) {
        // Interrupting only sets a flag; run checks it once per entry, so the old thread may still
        // post a hit before stopping.
        if (searchThread != null) {
            searchThread.interrupt();
        }
        searchThread = new Thread() {
            @Override
            public void run() {
                SearchQuery.run(q, this);
            }
        };
        searchThread.start();
    }

    static void run(SearchQuery[] q, Thread thread) {
        SearchFileOps.notifyHandler(1, 0, 0, null);
        int hits = 0;
        if (q != null) {
            String dir = null;
            // Only the first query's searchPath counts; a path that is not a folder under external
            // storage leaves the search unrestricted.
            if (q.length > 0 && q[0].searchPath != null && q[0].searchPath.length() > 0) {
                File path = new File(Environment.getExternalStorageDirectory(), q[0].searchPath);
                if (path.isDirectory()) {
                    dir = path.getAbsolutePath();
                }
            }
            boolean tags = false;
            boolean favourites = false;
            Pattern range = null;
            String keyword = null;
            for (SearchQuery query : q) {
                if ("/tags".equals(query.term)) {
                    tags = true;
                } else if ("/favourites".equals(query.term)) {
                    favourites = true;
                } else if (query.term.startsWith("/")) {
                    try {
                        // When several slash terms are given, the last one wins; e.g. "/[" is no
                        // valid regex, so it is matched literally as "[".
                        range = Pattern.compile(query.term.substring(1), Pattern.CASE_INSENSITIVE);
                    } catch (PatternSyntaxException e) {
                        range = Pattern.compile(Pattern.quote(query.term.substring(1)),
                                Pattern.CASE_INSENSITIVE);
                    }
                } else if (keyword == null && query.term.length() > 0) {
                    keyword = query.term;
                }
            }
            int count = SearchFileOps.getCount();
            for (int i = 0; i < count && !thread.isInterrupted(); i++) {
                String name = SearchFileOps.getFileName(i);
                if (name == null) {
                    continue;
                }
                if (dir != null) {
                    String directory = SearchFileOps.getDirectory(i);
                    // The "/" suffix keeps a search in /a/b from matching /a/bc while still
                    // including its subfolders.
                    if (!directory.equals(dir) && !directory.startsWith(dir + "/")) {
                        continue;
                    }
                }
                if (favourites && !SearchFileOps.containsTag(i, "/favourites")) {
                    continue;
                }
                if (range != null && !range.matcher(name).find()) {
                    continue;
                }
                boolean matched = true;
                for (SearchQuery query : q) {
                    String term = query.term;
                    // Reserved and pattern terms were applied above, and empty terms impose
                    // nothing.
                    if (term.startsWith("/") || term.length() == 0) {
                        continue;
                    }
                    // In tag mode each plain term is a tag the entry must carry; otherwise each
                    // must occur in the name or its initials, so terms combine with AND.
                    if (tags ? !SearchFileOps.containsTag(i, term) : !matches(i, name, term)) {
                        matched = false;
                        break;
                    }
                }
                if (matched) {
                    hits++;
                    SearchFileOps.notifyHandler(2, 0, 0, new SearchItem(i, tags ? null : keyword));
                }
            }
        }
        // An interrupted scan ends silently, leaving the end messages to the newer search.
        if (thread.isInterrupted()) {
            return;
        }
        // Code 3 ends every finished scan, including one with a null query; code 4 follows it only
        // when nothing matched.
        SearchFileOps.notifyHandler(3, 0, 0, null);
        if (hits == 0) {
            SearchFileOps.notifyHandler(4, 0, 0, null);
        }
    }

    private static boolean matches(int i, String name, String term) {
        // Case-insensitive on both sides: term "YY" matches an entry whose initials contain "yy"
        // even when the name itself does not.
        String lower = term.toLowerCase();
        return name.toLowerCase().contains(lower)
                || contains(SearchFileOps.getNameInitials(i), lower);
    }

    private static boolean contains(String initials, String lower) {
        return initials != null && initials.toLowerCase().contains(lower);
    }
}
