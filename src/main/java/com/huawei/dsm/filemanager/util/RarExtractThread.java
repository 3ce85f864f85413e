/*
 * Extracts every file entry of a RAR archive into a destination directory on a background thread
 * and reports the outcome through a Handler. The constructor stores the archive path, destination
 * and handler, and start() then runs run(). run() walks the entry headers in order, maps each name
 * under the destination, checks that the mapped path stays inside it, creates parent folders and
 * streams the entry out. Message 1 is sent once the last header has been read, and message 2 after
 * any caught exception or error, with each branch closing whichever stream and archive are still
 * open.
 */
package com.huawei.dsm.filemanager.util;

import android.os.Handler;
import android.util.Log;

import de.innosystec.unrar.Archive;
import de.innosystec.unrar.NativeStorage;
import de.innosystec.unrar.exception.RarException;
import de.innosystec.unrar.rarfile.FileHeader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RarExtractThread extends Thread {
    private String archivePath;
    private String destDir;
    private Handler handler;

    public RarExtractThread(String path_, String dest_, Handler handler_) {
        this.archivePath = path_;
        this.destDir = dest_;
        this.handler = handler_;
    }

    @Override
    public void run() {
        // Declared outside the try so each catch block can close the stream if extraction fails
        // midway; it is non-null only while an entry is being written.
        FileOutputStream fos = null;
        Archive rar = null;
        try {
            rar = new Archive(new NativeStorage(new File(this.archivePath)));
            FileHeader fh = rar.nextFileHeader();
            while (true) {
                if (fh == null) {
                    // Closing here and nulling the reference keeps the cleanup code after the loop
                    // from closing the archive a second time.
                    rar.close();
                    rar = null;
                    break;
                } else if (fh.isDirectory()) {
                    // Directory entries are skipped; folders are instead created from the parent
                    // path of file entries.
                    fh = rar.nextFileHeader();
                } else {
                    String destFileName;
                    String fileName = fh.getFileNameString().trim();
                    File f;
                    // The part of the entry name before the first separator is replaced by the destination directory
                    if (File.separator.equals("/")) {
                        // Example with destDir "/sdcard/out": entry "top\sub\a.txt" becomes
                        // "top/sub/a.txt", then "/sdcard/out/sub/a.txt", with parent folder
                        // "/sdcard/out/sub". A name with no separator is appended to destDir with
                        // no separator added.
                        destFileName = fileName.replaceAll("\\\\", "/");
                        if (destFileName.contains("/")) {
                            destFileName = String.valueOf(this.destDir) + destFileName.substring(destFileName.indexOf("/"), destFileName.length());
                        } else {
                            destFileName = String.valueOf(this.destDir) + destFileName;
                        }
                        f = new File(destFileName.substring(0, destFileName.lastIndexOf("/")));
                    } else {
                        destFileName = fileName.replaceAll("/", "\\\\");
                        destFileName = String.valueOf(this.destDir) + destFileName.substring(destFileName.indexOf("/"), destFileName.length());
                        f = new File(destFileName.substring(0, destFileName.lastIndexOf("\\")));
                    }
                    // Entries whose resolved path falls outside destDir are skipped and nothing is
                    // written for them. The check can throw IOException, which ends extraction
                    // through the Exception handler.
                    if (!isInsideDestDir(destFileName)) {
                        fh = rar.nextFileHeader();
                        continue;
                    }
                    if (!(f.exists() && f.isDirectory())) {
                        f.mkdirs();
                    }
                    // Entries of 1600000 bytes or more are not extracted
                    if (fh.getFullUnpackSize() < 1600000) {
                        FileOutputStream fos2 = new FileOutputStream(new File(destFileName));
                        // Assigned to fos before extractFile so that a failure during extraction
                        // leaves the open stream for the catch block to close.
                        fos = fos2;
                        rar.extractFile(fh, fos2);
                        fos2.close();
                        fos = null;
                    }
                    fh = rar.nextFileHeader();
                }
            }
            // Reached only after every header has been read; message 1 tells the handler that
            // extraction finished.
            this.handler.sendEmptyMessage(1);
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e52) {
                    e52.printStackTrace();
                }
            }
            if (rar != null) {
                try {
                    rar.close();
                } catch (Exception e522) {
                    e522.printStackTrace();
                }
            }
        }catch (RarException e) {
            try {
                this.handler.sendEmptyMessage(2);
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e5222) {
                        e5222.printStackTrace();
                    }
                }
                if (rar != null) {
                    try {
                        rar.close();
                    } catch (Exception e52222) {
                        e52222.printStackTrace();
                    }
                }
            }
        } catch (OutOfMemoryError e8) {
            try {
                this.handler.sendEmptyMessage(2);
                Log.i("tester", "catch OOT error");
                e8.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e32) {
                        e32.printStackTrace();
                    }
                }
                if (rar != null) {
                    try {
                        rar.close();
                    } catch (Exception e322) {
                        e322.printStackTrace();
                    }
                }
            }
        } catch (Error e9) {
            try {
                this.handler.sendEmptyMessage(2);
                Log.i("tester", "catch error");
                e9.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e3222) {
                        e3222.printStackTrace();
                    }
                }
                if (rar != null) {
                    try {
                        rar.close();
                    } catch (Exception e32222) {
                        e32222.printStackTrace();
                    }
                }
            }
        } catch (Exception e10) {
            try {
                this.handler.sendEmptyMessage(2);
                Log.i("tester", "catch exception");
                e10.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e322222) {
                        e322222.printStackTrace();
                    }
                }
                if (rar != null) {
                    try {
                        rar.close();
                    } catch (Exception e3222222) {
                        e3222222.printStackTrace();
                    }
                }
            }
        }
        // The thread is created without a Runnable, so Thread.run has no target to call here.
        super.run();
    }

    /**
     * Compares canonical paths, which resolve ".." segments and symbolic links, and requires the
     * destination plus a trailing separator as a prefix. With base "/sdcard/out",
     * "/sdcard/out/a/../b.txt" passes as "/sdcard/out/b.txt", while "/sdcard/out2/x" and
     * "/sdcard/out" itself fail.
     */
    private boolean isInsideDestDir(String path) throws IOException {
        String base = new File(this.destDir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }
}
