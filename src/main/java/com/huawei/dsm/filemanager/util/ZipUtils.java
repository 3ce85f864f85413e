/*
 * Zips a file or a directory tree into one archive and extracts an archive into a directory,
 * through a single shared instance. compress and compressFile open the output and hand the root to
 * the recursive addToZip, which names each entry by its path below the root. unzip walks the
 * archive's entries and passes every name through resolveEntry before it creates a directory or
 * copies a file. All public methods are synchronized on that one instance, so through it only one
 * operation runs at a time.
 */
package com.huawei.dsm.filemanager.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import lombok.SneakyThrows;

public class ZipUtils {
    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private static ZipUtils instance = new ZipUtils();
    static Boolean enabled = false;

    public static ZipUtils getInstance() {
        return instance;
    }

    private ZipUtils() {
    }

    /**
     * The parent argument is the entry path of the current file, empty for the root. For a
     * directory "docs" holding a.txt and sub/b.txt, the root adds an entry "/", then "a.txt",
     * "sub/" and "sub/b.txt", so the root's own name never appears. For a single-file root, the
     * entry is the file's name.
     */
    @SneakyThrows
    private synchronized void addToZip(File folder, ZipOutputStream out,
            String parent) throws IOException {
        if (folder.isDirectory()) {
            File[] f = folder.listFiles();
            // A trailing slash is what marks a ZipEntry as a directory.
            out.putNextEntry(new ZipEntry(parent + "/"));
            String pa = "";
            // An empty parent gives an empty prefix, so entries directly under the root get no
            // leading slash.
            if (parent.length() == 0) {
                pa = "";
            } else {
                pa = parent + "/";
            }
            for (int i = 0; i < f.length; i++) {
                File file = f[i];
                addToZip(file, out, pa + file.getName());
            }
        } else {
            if (parent.length() > 0) {
                out.putNextEntry(new ZipEntry(parent));
            } else {
                out.putNextEntry(new ZipEntry(folder.getName()));
            }

            FileInputStream in = new FileInputStream(folder);
            try {
                // Copies in 2048-byte chunks until read reports end of stream with -1.
                byte[] buffer = new byte[2048];
                int numReadedBytes = in.read(buffer);
                while (numReadedBytes != -1) {
                    out.write(buffer, 0, numReadedBytes);
                    numReadedBytes = in.read(buffer);
                }
            } catch (IOException e) {
                throw e;
            } finally {
                // The input is closed even when a write fails; the open entry is closed by the
                // next putNextEntry or by closing the stream.
                in.close();
            }
        }
    }

    @SneakyThrows
    public synchronized void compressFile(File file, String outFileName) {
        // FileOutputStream creates the file, or truncates an existing one.
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(outFileName));
        try {
            addToZip(file, out, "");
        } catch (IOException e) {
            throw e;
        } finally {
            // Closing the stream writes the archive's central directory, so it runs in finally
            // after a failure too.
            out.close();
        }
    }

    public synchronized void compress(String srcFilePath, String destFilePath) throws IOException {
        File file = new File(srcFilePath);
        compressFile(file, destFilePath);
    }

    @SneakyThrows
    public synchronized void unzip(String filePath, String toPath) throws IOException {
        FileOutputStream out = null;
        InputStream in = null;
        // The target directory and any missing parents are created first.
        File zipfile = new File(toPath);
        if (!zipfile.exists()) {
            zipfile.mkdirs();
        }
        ZipFile zipFile = new ZipFile(filePath);
        try {
        Enumeration<?> e = zipFile.entries();
        while (e.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) e.nextElement();
            if (entry.isDirectory()) {
                String trimString = entry.getName();
                // Drops the trailing '/', so "sub/" becomes "sub".
                String dirName = trimString.substring(0, trimString.length() - 1);
                resolveEntry(zipfile, dirName).mkdirs();
            } else {
                File temp = resolveEntry(zipfile, entry.getName());
                // Parent directories are made here because an archive may list a file before, or
                // without, its directory entry.
                temp.getParentFile().mkdirs();
                temp.createNewFile();
                in = zipFile.getInputStream(entry);
                out = new FileOutputStream(temp);

                try {
                    byte[] buffer = new byte[2048];
                    int numReadedBytes = in.read(buffer);
                    while (numReadedBytes != -1) {
                        out.write(buffer, 0, numReadedBytes);
                        numReadedBytes = in.read(buffer);
                    }
                } catch (IOException ie) {
                    throw ie;
                } finally {
                    // Both streams of each entry are closed before the next entry is read.
                    out.close();
                    in.close();
                }
            }
        }
        } finally {
            // The archive is closed even when extraction fails partway through.
            zipFile.close();
        }
    }

    /**
     * Compares canonical paths and throws when the resolved entry is neither the base directory
     * nor under it. For example, with dir "/data/out" the name "../x" resolves to "/data/x" and is
     * rejected. Adding the separator to the prefix keeps "/data/outer" from passing as a child of
     * "/data/out".
     */
    private static File resolveEntry(File dir, String name) throws IOException {
        String base = new File(dir.getPath() + File.separator).getCanonicalPath();
        File target = new File(dir.getPath() + File.separator + name);
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!path.equals(base) && !path.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target dir: " + name);
        }
        return target;
    }
}
