/*
 * Runs one file operation, chosen by an integer code, on a worker thread and reports through
 * Handler messages. Code 2 gathers details of one file, 1 copies paths into a directory, 3 deletes
 * files, 4 renames paths, and 5 or 6 hand each path to the activity's moveOrCopy. Each constructor
 * fills only the fields its operations read, so the caller must pair them: the first for 2, the
 * second for 3, the third for 1, 5 and 6, and the fourth for 4. setOperation must be called before
 * run, and setContext with a FileManagerActivity is needed for codes 1, 4, 5 and 6. Cancellation
 * rests on the static FileManagerActivity.copyCancelled flag.
 */
package com.huawei.dsm.filemanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.huawei.dsm.filemanager.util.ArchiveUtil;

import java.io.File;
import java.util.List;

/**
 * 在后台线程中按操作类型执行文件任务，并通过 Handler 通知进度与结果。
 */
class FileTask implements Runnable {
    
    private Context context;
    
    /**
     * Files to delete for operation 3.
     */
    private List fileList;
    
    private File file;
    
    private Handler handler;
    
    private ArchiveUtil fileUtil;
    
    private int operation;
    
    /**
     * Path strings read by operations 1, 4, 5 and 6.
     */
    private List pathList;
    
    /**
     * Destination directory for operations 1, 5 and 6.
     */
    private File targetDir;
    
    /**
     * Base new name for operation 4.
     */
    private String targetName;

    public FileTask(Handler handler, File file, ArchiveUtil fileUtil) {
        this.handler = handler;
        this.file = file;
        this.fileUtil = fileUtil;
    }

    public FileTask(Handler handler, List fileList) {
        this.handler = handler;
        this.fileList = fileList;
    }

    public FileTask(Handler handler, List pathlist, File targetDir) {
        this.handler = handler;
        this.pathList = pathlist;
        this.targetDir = targetDir;
    }

    public FileTask(Handler handler, List pathList, String targetName) {
        this.handler = handler;
        this.pathList = pathList;
        this.targetName = targetName;
    }

    public int getOperation() {
        return operation;
    }

    /**
     * Returns this so the call can be chained after a constructor; the default code 0 matches no
     * branch, so run then does nothing.
     */
    public FileTask setOperation(int operation) {
        this.operation = operation;
        return this;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Builds the result of operation 2 from file: its name, absolute path, a type summary from the
     * name, and its length as a decimal string. A directory's length comes from
     * ArchiveUtil.getFolderSize with the shared cancel flag. The readable, writable and not-hidden
     * states are stored in selected, checked and folder.
     */
    public FileItem createFileInfo() {

        FileItem fileInfo = new FileItem();
        fileInfo.title = file.getName();
        fileInfo.path = file.getAbsolutePath();
        fileInfo.summary = FileUtils.getFileType(file.getName());
        fileInfo.size = file.lastModified();

        if (file.isDirectory()) {
            fileInfo.owner = new StringBuilder(String
                    .valueOf(fileUtil.getFolderSize(file, FileManagerActivity.copyCancelled)))
                    .toString();
        } else {
            fileInfo.owner = new StringBuilder(String.valueOf(file.length()))
                    .toString();
        }

        if (file.canRead()) {
            fileInfo.selected = true;
        }

        if (file.canWrite()) {
            fileInfo.checked = true;
        }

        if (!file.isHidden()) {
            fileInfo.folder = true;// 显示
        }

        return fileInfo;
    }

    @Override
    public void run() {
        // Clearing the shared flag first means the loops below see only a cancel raised while this
        // task runs.
        FileManagerActivity.copyCancelled = false;
        // Synchronizing on this task keeps two run calls on the same instance from interleaving.
        synchronized (this) {
            // Operation 2 sends what 1 before the work, then 2 and 3, with 3 carrying the
            // FileItem. If the flag is set while gathering, neither 2 nor 3 is sent; any exception
            // sends 2 alone.
            if (getOperation() == 2 && !FileManagerActivity.copyCancelled) {
                try {
                    handler.sendEmptyMessage(1);
                    FileItem fileInfo = createFileInfo();

                    if (!FileManagerActivity.copyCancelled) {
                        handler.sendEmptyMessage(2);
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = fileInfo;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            }
            // This check is not chained to the one above, so after operation 2 the chain below is
            // still tested but matches nothing.
            if (getOperation() == 1) {
                final FileManagerActivity activity = (FileManagerActivity) getContext();
                if (pathList != null) {
                    try {
                        handler.sendEmptyMessage(1);
                        for (int i = 0; i < pathList.size(); i++) {
                            // If cancelled, this returns and skips messages 2 and 4.
                            if (FileManagerActivity.copyCancelled)
                                return;
                            File f = new File((String) pathList.get(i));
                            // uniqueCopyFile picks the destination for this name inside targetDir;
                            // a null result skips the entry.
                            File dist = activity.uniqueCopyFile(activity, targetDir, f.getName());

                            if (dist != null) {
                                String src = f.getAbsolutePath();
                                // A source under /sdcard is compared in its /mnt form, e.g.
                                // /sdcard/a becomes /mnt/sdcard/a.
                                if (src.startsWith("/sdcard")) {
                                    src = "/mnt" + src;
                                }
                                // 不允许复制到自身的子目录中
                                if (!(dist.getAbsolutePath() + File.separator).startsWith(src + File.separator)) {
                                    activity.copyRecursive(f, dist);
                                }
                            }
                        }
                        // After all entries, what 2 and then 4 end the copy; an exception sends 2
                        // only.
                        handler.sendEmptyMessage(2);
                        Message msg = new Message();
                        msg.what = 4;
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(2);
                    }
                }
            } else if (getOperation() == 3) {
                try {
                    // Operation 3 opens with what 5, and deleteRecursive also receives the
                    // handler.
                    handler.sendEmptyMessage(5);
                    Log.d("mroe", "mFiles.size()------------->" + fileList.size());
                    for (int j = 0; j < fileList.size(); j++) {
                        // Cancel is checked before each file and again after a failed delete. Each
                        // time it sends 8 and stops without the final 6.
                        if (FileManagerActivity.copyCancelled) {
                            handler.sendEmptyMessage(8);
                            return;
                        }
                        Log.d("mroe", "file-" + j + "---------" + ((File) fileList.get(j)).getAbsolutePath());
                    
                        if (!ArchiveUtil.deleteRecursive((File) fileList.get(j), handler)) {
                            if (FileManagerActivity.copyCancelled) {
                                handler.sendEmptyMessage(8);
                                return;
                            }
                            // A failed delete that was not cancelled sends 7, and the loop goes on
                            // with the next file.
                            Message msg = new Message();
                            msg.what = 7;
                            handler.sendMessage(msg);
                        }
                    }
                    // 6 follows the loop even when some deletes sent 7; an exception sends 2
                    // instead.
                    Message msg = new Message();
                    msg.what = 6;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            } else if (getOperation() == 4) {
                final FileManagerActivity activity = (FileManagerActivity) getContext();
                if (pathList != null) {
                    try {
                        // Renaming starts with what 1 carrying arg1 4.
                        Message msg1 = new Message();
                        msg1.what = 1;
                        msg1.arg1 = 4;
                        handler.sendMessage(msg1);
                        for (int i = 0; i < pathList.size(); i++) {
                            if (FileManagerActivity.copyCancelled) {
                                break;
                            } else {
                                // The first path gets targetName itself and later ones get their
                                // index in parentheses; for targetName "doc" and three paths the
                                // names are doc, doc(1) and doc(2).
                                if (i == 0) {
                                    activity.renameFile(new File((String) pathList.get(i)),
                                            targetName);
                                } else {
                                    activity.renameFile(
                                            new File((String) pathList.get(i)),
                                            (new StringBuilder(String
                                                    .valueOf(targetName)))
                                                    .append("(").append(i)
                                                    .append(")")
                                                    .toString());
                                }
                            }
                        }
                        // A cancel breaks out of the loop but still reaches this what 10, whose
                        // arg1 holds the operation.
                        Message msg2 = new Message();
                        msg2.what = 10;
                        msg2.arg1 = getOperation();
                        handler.sendMessage(msg2);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(2);
                    }
                }
            } else if (getOperation() == 5 || getOperation() == 6) {
                final FileManagerActivity activity = (FileManagerActivity) getContext();
                if (pathList != null) {
                    try {

                        // The start message what 1 carries the operation, 5 or 6, in arg1.
                        Message msg1 = new Message();
                        msg1.what = 1;
                        msg1.arg1 = getOperation();
                        handler.sendMessage(msg1);
                        for (int i = 0; i < pathList.size(); i++) {
                            if (FileManagerActivity.copyCancelled)
                                break;
                            File f = new File((String) pathList.get(i));
                            // Operation 5 passes a unique name inside targetDir and false;
                            // operation 6 passes targetDir itself and true.
                            if (getOperation() == 5) {
                                activity.moveOrCopy(f,
                                        activity.uniqueCopyFile(context, targetDir, f.getName()),
                                        false);
                            } else {
                                activity.moveOrCopy(f, targetDir, true);
                            }
                        }

                        // As with renaming, a cancel still ends in what 10; an exception sends 2
                        // and skips it.
                        Message msg2 = new Message();
                        msg2.what = 10;
                        msg2.arg1 = getOperation();
                        handler.sendMessage(msg2);

                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(2);
                    }
                }
            }
        }
    }
}
