/*
 * Runs zip compression and zip or rar extraction as a Runnable, with the mode fixed at
 * construction choosing the job: 0 zips one path, 1 extracts one archive, and 2 zips a list of
 * paths into one archive. Callers store paths with setPaths, setArchivePaths or setSourceList
 * before run, and run always clears them through reset, so each run needs them set again. Results
 * go back as empty Handler messages: 1 and 2 for zip success and failure, and 3 and 4 for
 * extraction success and for failure or an unknown archive type. A volatile cancelled flag is
 * polled between entries and buffer reads, and reset leaves it unchanged.
 */
package com.huawei.dsm.filemanager.util.compression.zipcls;

import android.os.Handler;
import android.util.Log;

import de.innosystec.unrar.Archive;
import de.innosystec.unrar.NativeStorage;
import de.innosystec.unrar.rarfile.FileHeader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

public class CompressionTask implements Runnable {
    private int mode = 0;
    private String sourcePath;
    private String targetPath;
    /**
     * Raw list whose elements are cast to String paths in zipMultiple.
     */
    private List sourceList;
    /**
     * Volatile so that a value written through setCancelled on another thread is seen by the copy
     * loops while they run.
     */
    private volatile boolean cancelled;
    private boolean running;
    private Handler handler;

    public CompressionTask(Handler handler, int mode){
        this.handler = handler;
        this.mode = mode;
    }

    /**
     * Recursively writes source under the entry name path, depth first, with one entry per
     * directory and per file; the shared output stays open for the caller to close.
     */
    private void addToZip(File source, String path, ZipOutputStream output) throws IOException {
        FileInputStream fis = null;
        File[] files = null;
        try {
            if (cancelled){
                return;
            }
            if (source.isDirectory()) {
                files = source.listFiles();
                // The directory gets its own entry ending in a slash, so empty directories survive
                // in the archive.
                output.putNextEntry(new ZipEntry(path + "/"));
                // Children are named relative to the directory, e.g. path "docs" gives
                // "docs/a.txt"; an empty path keeps children at the top level.
                path = path.length() == 0 ? "" : path + "/";
                for (int i = 0; i < files.length; i++) {
                    if (cancelled) {
                        return;
                    }
                    addToZip(files[i], path + files[i].getName(), output);
                }
            } else {
                // An empty path only comes from addPathToZip for a single file, which is then
                // stored under its bare name.
                if (path.length() > 0) {
                    output.putNextEntry(new ZipEntry(path));
                } else {
                    output.putNextEntry(new ZipEntry(source.getName()));
                }
                fis = new FileInputStream(source);
                byte[] buffer = new byte[1024];
                int length = 0;
                while ((length = fis.read(buffer)) != -1) {
                    // Cancelling stops the copy mid-file, leaving this entry holding only the
                    // bytes written so far.
                    if (cancelled){
                        break;
                    }
                    output.write(buffer, 0, length);
                }
                output.flush();
            }
        } catch (IOException e) {
            throw e;
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
    }

    private void addPathToZip(String sourcePath, String targetPath, ZipOutputStream output) {
        try {
            File f = new File(sourcePath);
            // A directory is stored under its own name as the root folder, while a plain file gets
            // an empty path and so is named by addToZip; targetPath is not used here.
            addToZip(f, f.isDirectory() ? f.getName() : "", output);
        } catch (Exception e) {
            e.printStackTrace();
            // Wrapping as unchecked still reaches the callers' catch blocks, which report zip
            // failure with message 2.
            throw new RuntimeException(e);
        }
    }

    private void reset() {
        running = false;
        sourcePath = null;
        sourceList = null;
        targetPath = null;
    }

    /**
     * Picks the extractor by file extension, ignoring case; any other extension only sends message
     * 4.
     */
    private void extract() throws IOException {
        if (sourcePath == null || targetPath == null) {
            return;
        }
        if (sourcePath.toLowerCase().endsWith(".zip")) {
            extractZip();
        } else if (sourcePath.toLowerCase().endsWith(".rar")) {
            extractRar();
        } else {
            handler.sendEmptyMessage(4);
        }
    }

    private void extractRar() {
        Archive rarArchive = null;

        FileOutputStream fos = null;
        try {

            // Entries are read in archive order, and nextFileHeader returns null after the last
            // one, which ends the loop.
            rarArchive = new Archive(new NativeStorage(new File(sourcePath)));

            FileHeader fh = rarArchive.nextFileHeader();
            String destFileName = "";
            while (null != fh) {

                if (cancelled){
                    return;
                }
                // Directory entries are skipped, because parent folders are created below from
                // each file's own path.
                if (fh.isDirectory()) {
                    fh = rarArchive.nextFileHeader();
                    continue;
                }

                String fileName = fh.getFileNameString().trim();
                // the first path component of the entry name is dropped
                if (File.separator.equals("/")) {
                    // Backslashes in the stored name are turned into slashes, e.g. "top\sub\a.txt"
                    // becomes "top/sub/a.txt", which maps to targetPath + "/sub/a.txt".
                    fileName = fileName.replaceAll("\\\\", "/");
                    if (fileName.contains("/")) {
                        destFileName = targetPath + fileName.substring(fileName.indexOf("/"), fileName.length());
                    } else {
                        destFileName = targetPath + "/" + fileName;
                    }

                    // Entries whose canonical destination falls outside targetPath, such as names
                    // containing "..", are skipped silently.
                    if (!isWithin(new File(targetPath), new File(destFileName))) {
                        fh = rarArchive.nextFileHeader();
                        continue;
                    }
                    // Everything before the last slash is the parent folder, which is created
                    // before the output file is opened.
                    String nfileName = destFileName.substring(0, destFileName.lastIndexOf("/"));
                    File file = new File(nfileName);
                    if (!file.exists() || !file.isDirectory()) {
                        file.mkdirs();
                    }
                } else {
                    fileName = fileName.replaceAll("/", "\\\\");
                    destFileName = targetPath + fileName.substring(fileName.indexOf("/"), fileName.length());
                    if (!isWithin(new File(targetPath), new File(destFileName))) {
                        fh = rarArchive.nextFileHeader();
                        continue;
                    }
                    String nfileName = destFileName.substring(0, destFileName.lastIndexOf("\\"));
                    File file = new File(nfileName);
                    if (!file.exists() || !file.isDirectory()) {
                        file.mkdirs();
                    }
                }
                // entries of 1600000 bytes or more are skipped
                if (fh.getFullUnpackSize() < 1600 * 1000) {
                    fos = new FileOutputStream(new File(destFileName));
                    rarArchive.extractFile(fh, fos);
                    fos.close();
                }
                // Cleared on every pass so the finally block only closes a stream left open by an
                // exception.
                fos = null;
                fh = rarArchive.nextFileHeader();

            }
            rarArchive.close();
            rarArchive = null;
            // Sent only when the loop ends normally; a cancel returns earlier and sends no
            // message.
            handler.sendEmptyMessage(3);

        } catch (OutOfMemoryError me) {
            Log.i("devx", "catch OOT error");
            me.printStackTrace();
            handler.sendEmptyMessage(4);
        } catch (Error e) {
            Log.i("devx", "catch error");
            e.printStackTrace();
            handler.sendEmptyMessage(4);
        } catch (Exception e) {
            Log.i("devx", "catch exception");
            e.printStackTrace();
            handler.sendEmptyMessage(4);
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (null != rarArchive) {
                try {
                    rarArchive.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the
     * containment test.
     */
    private static boolean isWithin(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // A separator is appended so that a base of "/sdcard/out" does not match
        // "/sdcard/outside/x", while "/sdcard/out/a" still matches.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.equals(basePath) || filePath.startsWith(prefix);
    }

    public void setPaths(String source, String target) {
        this.sourcePath = source;
        this.targetPath = target;
    }

    public void setSourceList(List sources, String target) {
        this.sourceList = sources;
        this.targetPath = target;
    }

    /**
     * Not cleared by reset, so a cancelled task keeps stopping early until this is called with
     * false.
     */
    public void setCancelled(boolean c) {
        this.cancelled = c;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Zips every path in sourceList into the single archive at targetPath, each one added at the
     * archive root as in zipSingle.
     */
    public void zipMultiple() {
        if (sourceList == null || targetPath == null) {
            return;
        }
        ZipOutputStream zipOut = null;
        try {
            zipOut = new ZipOutputStream(new BufferedOutputStream(
                    new FileOutputStream(targetPath)));
            // Entry names are written in GBK, the same encoding extractZip uses to read them back.
            zipOut.setEncoding("GBK");
            for (int i=0; i<sourceList.size(); i++) {
                // A cancel returns without sending any message, leaving a partial archive that the
                // finally block still closes.
                if (cancelled) {
                    return;
                }
                addPathToZip((String) sourceList.get(i), targetPath, zipOut);
            }
            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(2);
        } finally {
            if (zipOut != null) {
                try {
                    // Closes the last open entry before the stream so the archive ends properly.
                    zipOut.closeEntry();
                    zipOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setArchivePaths(String source, String target) {
        this.sourcePath = source;
        this.targetPath = target;
    }

    /**
     * Writes one file or directory tree to a new archive at targetPath, replacing any existing
     * file there.
     */
    public void zipSingle() {
        if (sourcePath == null || targetPath == null) {
            return;
        }
        ZipOutputStream zipOut = null;
        try {
            zipOut = new ZipOutputStream(new BufferedOutputStream(
                    new FileOutputStream(targetPath)));
            zipOut.setEncoding("GBK");
            addPathToZip(sourcePath, targetPath, zipOut);
            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(2);
        } finally {
            if (zipOut != null) {
                try {
                    zipOut.closeEntry();
                    zipOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes each zip entry under targetPath, creating parent folders as needed; it sends 3 on
     * success and 4 on I/O failure.
     */
    public void extractZip() throws IOException {
        if (sourcePath == null || targetPath == null) {
            return;
        }
        // A trailing separator is added so that entry names join directly, e.g. "/sdcard/out" plus
        // "a/b.txt" gives "/sdcard/out/a/b.txt".
        targetPath = targetPath.endsWith(File.separator) ? targetPath : targetPath + File.separator;
        ZipFile zipFile = null;
        byte[] buffer = new byte[1024];
        InputStream input = null;
        OutputStream output = null;
        try {
            zipFile = new ZipFile(new File(sourcePath), "GBK");
            Enumeration zipEnum = zipFile.getEntries();
            ZipEntry entry = null;
            File file;
            while (zipEnum.hasMoreElements()) {
                if (cancelled){
                    return;
                }
                entry = (ZipEntry) zipEnum.nextElement();
                file = new File(targetPath + entry.getName());
                // Entries that would resolve outside targetPath are skipped before any folder or
                // file is created.
                if (!isWithin(new File(targetPath), file)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Needed because a file entry can come before, or without, an entry for its
                // directory.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                output = new FileOutputStream(file);
                input = zipFile.getInputStream(entry);
                int flag;
                while ((flag = input.read(buffer)) > 0) {
                    if (cancelled){
                        break;
                    }
                    output.write(buffer, 0, flag);
                }
                output.flush();
                output.close();
                input.close();
            }
            // A cancel returns from inside the loop instead, so neither message 3 nor message 4 is
            // sent.
            handler.sendEmptyMessage(3);
        } catch (IOException e) {
            handler.sendEmptyMessage(4);
            // Rethrown after the failure message, and run catches it, so the exception does not
            // escape the thread.
            throw e;
        }finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {

            }
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void run() {
        try {
            // Stays true until reset in the finally block, covering the whole job whichever mode
            // ran.
            running = true;
            if (mode == 0) {
                Log.d("devy","zip--file--->>");
                zipSingle();
            } else if (mode == 1) {
                Log.d("devy","unzip--file--->>");
                extract();
            }else if(mode == 2){
                Log.d("devy","multizip--file--->>");
                zipMultiple();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after an exception, clearing every path so stale values cannot reach the
            // next run.
            reset();
        }
    }
}
