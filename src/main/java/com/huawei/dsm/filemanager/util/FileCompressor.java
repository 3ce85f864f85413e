/*
 * Writes a list of search items into one zip archive, walking folders recursively. compress opens
 * the zip stream, adds an entry for each top-level folder, and hands every item to addFileToZip,
 * which copies file bytes in 1 KB chunks and recurses into subfolders. Both methods check the
 * shared static cancelled flag between chunks and items. compress resets the flag at the start
 * and, if it is set at the end, deletes the partial archive.
 */
package com.huawei.dsm.filemanager.util;

import android.util.Log;

import com.huawei.dsm.filemanager.search.index.SearchItem;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileCompressor {
    /**
     * Package-visible shared flag, read by both methods and reset to false at the start of every
     * compress call.
     */
    static Boolean cancelled = false;
    /**
     * Entry names are File.getName() prefixed with the path of their enclosing folders in the
     * archive. Errors, including a null listing of an unreadable folder, are caught and
     * printed here; they end this level's loop while the caller carries on with its next item.
     */
    private static void addFileToZip(File toZip, ZipOutputStream out) {
        addFileToZip(toZip, out, toZip.isDirectory() ? toZip.getName() + "/" : "");
    }

    private static void addFileToZip(File toZip, ZipOutputStream out, String prefix) {
        File[] files;
        if(toZip.isDirectory()){
            files = toZip.listFiles();
        }else{
            files = new File[]{toZip};
        }
        int len;
        //Create a new data buffer
        byte[] buffer = new byte[1024];
        FileInputStream inputStream;
        BufferedInputStream br;
        try{
        for (File file : files) {
            if (!file.isDirectory()) {
                String entryName = prefix + file.getName();
                inputStream = new FileInputStream(file);
                try {
                br = new BufferedInputStream(inputStream);
                    out.putNextEntry(new ZipEntry(entryName));
                    while ((len = br.read(buffer)) > 0) {
                        // Stops mid-file, leaving the entry with only the bytes copied so far; the
                        // check after the stream is closed then skips the remaining siblings.
                        if (cancelled) {
                            break;
                        }
                        out.write(buffer, 0, len);
                    }

                } finally {
                    inputStream.close();
                }
            }else{
                String dirEntryName = prefix + file.getName()+"/";
                out.putNextEntry(new ZipEntry(dirEntryName));
                FileCompressor.addFileToZip(file, out, dirEntryName);
            }
            if (cancelled) {
                break;
            }
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void compress(ArrayList toZips, String zipFileName) {
        cancelled = false;
        boolean failed = false;
        FileOutputStream outputStream = null;
        try{
            outputStream = new FileOutputStream(zipFileName);
            BufferedOutputStream br = new BufferedOutputStream(outputStream);
            ZipOutputStream out = new ZipOutputStream(br);
            int size = toZips.size();
            for(int i=0; i<size; i++){
                File toZip = new File(
                        ((SearchItem)toZips.get(i)).getType(),
                        ((SearchItem)toZips.get(i)).getName()
                );
                if(toZip.isDirectory()){
                    String dirEntryName = toZip.getName()+"/";
                    Log.i("tag", dirEntryName);
                    out.putNextEntry(new ZipEntry(dirEntryName));
                }
                FileCompressor.addFileToZip(toZip, out);
                if (cancelled) {
                    break;
                }
            }
            out.closeEntry();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Runs whether the loop finished, was cancelled or threw; the archive file is removed on
        // cancel, or on a failure once it was opened.
        if (cancelled || (failed && outputStream != null)) {
            File zipFile = new File(zipFileName);
            if(zipFile.exists()){
                zipFile.delete();
            }
        }
    }
}
