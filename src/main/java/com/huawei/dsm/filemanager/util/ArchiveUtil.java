/*
 * Static and instance helpers for the file manager: File and Uri conversion, child-path building,
 * readable sizes, extension and name checks, recursive delete, size sums, and filling a properties
 * dialog. deleteRecursive and getFolderSize read the shared FileManagerActivity.copyCancelled
 * flag, so a cancel set elsewhere stops their walk at the next entry visited. The two showFileInfo
 * overloads fill the same dialog views, one from a FileItem's stored values and one from live File
 * queries, and both format the size through formatSize. The size walks are synchronized instance
 * methods, so concurrent walks on one ArchiveUtil run one at a time.
 */
package com.huawei.dsm.filemanager.util;

import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.huawei.dsm.filemanager.FileItem;
import com.huawei.dsm.filemanager.FileManagerActivity;
import com.huawei.dsm.filemanager.FileUtils;
import com.huawei.dsm.filemanager.MyTextView;
import com.huawei.dsm.filemanager.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArchiveUtil {

    /**
     * Convert File to Uri
     *
     * @param file
     * @return uri
     */
    public static Uri toUri(File file) {
        // A null file gives null rather than throwing; toFile does the same for a null Uri.
        if (file != null)
            return Uri.fromFile(file);
        else
            return null;
    }

    /**
     * Convert Uri to File
     *
     * @param uri
     * @return file
     */
    public static File toFile(Uri uri) {
        if (uri == null) {
            return null;
        }
        // An opaque Uri such as a mailto: one has no path, so null is returned.
        String path = uri.getPath();
        if (path != null) {
            return new File(path);
        }
        return null;
    }

    /**
     * Get child file, creating the parent folder if needed
     *
     * @param file
     * @param childName
     * @return child file
     */
    public static File childFile(File file, String childName) {
        // Passes the absolute path, so a relative File is resolved against the working directory
        // first.
        return childFile(file.getAbsolutePath(), childName);
    }

    public static File childFile(String parent, String childName) {
        File parentFolder = new File(parent);
        if (!parentFolder.exists()) {
            // mkdirs creates every missing ancestor; its result is not checked, and the child File
            // is returned either way.
            parentFolder.mkdirs();
        }
        // Adds a separator only when the parent lacks one: "/sd" and "a.txt" give "/sd/a.txt", and
        // "/sd/" gives the same.
        String motherName = parent.endsWith("/") ? "" : "/";
        return new File(parent + motherName + childName);
    }

    /**
     * changes BYTE to Byte or KB or MB...
     *
     * @param B
     * @return
     */
    public static String formatSize(long B) {
        // Each branch divides by its unit as a double so two decimals survive: 1536 gives "1.50
        // KB" and 3145728 gives "3.00 MB". String.format uses the default locale, so the decimal
        // separator may be a comma.
        if (B < 1024) {
            return String.format("%d B", B);
        } else if (B < 1024 * 1024) {
            return String.format("%.2f KB", B / 1024.0);
        } else if (B < 1024 * 1024 * 1024) {
            return String.format("%.2f MB", B / (1024.0 * 1024.0));
        } else if (B < (long) 1024 * 1024 * 1024 * 1024) {
            // Covers sizes from 1024 MB up to just below 1024^4 bytes; the (long) cast on that
            // bound keeps the multiplication from overflowing int.
            return String.format("%.2f GB", B / (1024.0 * 1024.0 * 1024.0));
        } else {
            return String.format("%.2f TB", B / (1024.0 * 1024.0 * 1024.0 * 1024.0));
        }
    }

    /**
     * Get file extension
     *
     * @param filename
     * @return String
     */
    public static String getFileExtension(String filename) {
        if (filename == null)
            return null;
        String extension = "";
        // Uses the last dot and keeps it in the result: "a.tar.gz" gives ".gz", and a name with no
        // dot gives "". A leading dot counts too, so ".nomedia" returns the whole name, and a dot
        // in a folder name makes "/dir.x/file" give ".x/file".
        int i = filename.lastIndexOf(".");
        if (i >= 0) {
            extension = filename.substring(i);
        }

        return extension;
    }

    /**
     * Delete folder and all of its content
     *
     * @param file:File
     * @param handler:Handler
     * @return boolean
     */
    public static boolean deleteRecursive(File file, Handler handler) {
        Log.d("md", file.getAbsolutePath());
        Message msg = new Message();
        boolean result = true;
        // The result reflects only the top-level checks: false when file is null, missing, or
        // copyCancelled is set. The recursive calls' results and each delete() result are not
        // consulted.
        if (file != null) {
            if (file.exists()
                    && FileManagerActivity.copyCancelled == false)// file exists
            // and file
            // listing
            // should not
            // had
            // cancelled
            {
                // 是目录的话进入递归 删除里面的全部文件
                if (file.isDirectory()) {
                    // Children go first because File.delete removes a directory only once it is
                    // empty; if a cancel arrives mid-walk, the remaining children are skipped and
                    // this delete leaves the folder in place.
                    File fileList[] = file.listFiles();
                    for (int i = 0; fileList != null && i < fileList.length; i++) {
                        deleteRecursive(fileList[i], handler);
                    }
                    file.delete();
                } else if (file.isFile()) {
                    // Only plain files are reported: a message with what 9 and the absolute path
                    // as obj is posted before each delete, and folders send nothing.
                    msg.what = 9;
                    msg.obj = file.getAbsolutePath();
                    handler.sendMessage(msg);
                    file.delete();
                }
            } else {
                result = false;
            }
        } else
            result = false;

        return result;
    }

    /**
     * To check file is FileKind File or FileKind Folder
     *
     * @param file
     * @param fKind
     * @return boolean
     */
    public static boolean isFileOfType(String file, FileKind fKind) {
        File procFile = new File(file);

        // True only when the path exists and matches the requested kind; a missing path is false
        // for both kinds.
        if (procFile.exists()) {
            if ((fKind == FileKind.File) && (procFile.isFile()))
                return true;
            if ((fKind == FileKind.Folder) && (procFile.isDirectory()))
                return true;
        }

        return false;
    }

    /**
     * To get the folder containing a file; a folder is returned as it is
     *
     * @param currentFile
     * @return folder
     */
    public static File getParentFolder(File currentFile) {

        if (currentFile == null) {
            return null;
        }
        // A missing path also counts as not a directory, so its parent is computed as well. The
        // parent is found by cutting getName() off the end of the absolute path: "/sd/a.txt" minus
        // "a.txt" gives "/sd/", and the trailing slash is then trimmed to give "/sd".
        if (!currentFile.isDirectory()) {
            String parentPath = currentFile.getAbsolutePath().substring(0,
                    currentFile.getAbsolutePath().length() - currentFile.getName().length());
            // this is so we don't have a "/" at the end of the path
            if (parentPath.endsWith("/")) {
                parentPath = parentPath.substring(0, parentPath.length() - 1);
            }
            currentFile = new File(parentPath);
        }

        return currentFile;
    }

    /**
     * Check the string is empty or not
     *
     * @param val
     * @return boolean
     */
    public static boolean isBlank(String val) {
        // Whitespace-only strings count as blank; a null val throws NullPointerException from
        // trim.
        return "".equals(val.trim());
    }

    /**
     * After string, if it is same extension return true
     *
     * @param name
     * @param suffix
     * @return boolean
     */
    public static boolean hasSuffix(String name, String suffix) {
        // Compares the last suffix.length() characters case-sensitively, so hasSuffix("a.ZIP",
        // ".zip") is false; an empty suffix always matches.
        if (name.length() < suffix.length()) {
            return false;
        }
        String _suf = name.substring(name.length() - suffix.length(),
                name.length());
        return _suf.equals(suffix);
    }

    /**
     * Check input String is valid or not
     *
     * @param name
     * @return boolean
     */
    public static boolean hasInvalidChars(String name) {
        // Matches when the name contains at least one of * \ / : ? | [ ] { } anywhere; the .* on
        // both sides let matches() cover the whole string.
        String exp = "^.*[\\*\\\\/\\:\\?\\|\\[\\]\\{\\}]+.*$";
        Pattern pattern = Pattern.compile(exp);
        Matcher matcher = pattern.matcher(name);
        return matcher.matches();
    }

    /**
     * Check the name is longer than a file name may be (255 bytes)
     *
     * @param name
     * @return boolean
     */
    public static boolean exceedsMaxLength(String name) {
        return name.getBytes(java.nio.charset.StandardCharsets.UTF_8).length > 255;
    }

    /**
     * function to get folder size explicitly
     *
     * @param f
     * @param copyCancel
     * @return
     */
    public synchronized long getFolderSize(File f, boolean copyCancel) {
        // Each level checks the shared copyCancelled flag; once it is set, every later subfolder
        // adds 0, so the total covers only what was summed before the cancel.
        if (!FileManagerActivity.copyCancelled) {
            try {
                long size = 0;
                File[] fileList = f.listFiles();
                // listFiles gives null for a plain file or an unreadable folder, so that entry's
                // own length is used; for a plain file this makes the result its size.
                if (fileList == null) {
                    return f.length();
                }
                for (File file : fileList) {
                    if (file.isDirectory()) {
                        size = size + this.getFolderSize(file, FileManagerActivity.copyCancelled);
                    } else {
                        size = size + file.length();
                    }
                }
                return size;
            } catch (Exception exp) {
                // Any exception, such as a SecurityException, makes this whole level count as 0.
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * @param file
     * @function To set file the file properties
     */
    public void showFileInfo(Dialog fileInfo, FileItem selectedFileItem) {
        // Fills the dialog from values already stored in the FileItem, without touching the disk.
        // FileTask stores the modification time in size and the byte length in owner, so the size
        // is parsed from owner. Each row is a resource label, a space and then the value.
        MyTextView attrfilename = (MyTextView) fileInfo
                .findViewById(R.id.attrfilename);
        TextView type = (TextView) fileInfo.findViewById(R.id.type);
        MyTextView attrfileposion = (MyTextView) fileInfo
                .findViewById(R.id.position);
        TextView attrfilesize = (TextView) fileInfo.findViewById(R.id.size);
        TextView updatetime = (TextView) fileInfo.findViewById(R.id.updatetime);
        TextView isread = (TextView) fileInfo.findViewById(R.id.isread);
        TextView iswrite = (TextView) fileInfo.findViewById(R.id.iswrite);
        TextView ishide = (TextView) fileInfo.findViewById(R.id.invisible);

        attrfilename.setText(attrfilename.getResources().getText(
                R.string.attr_filename)
                + " " + selectedFileItem.getTitle());
        Long attrsize = null;
        attrfileposion.setText(attrfileposion.getResources().getText(
                R.string.attr_position)
                + " " + selectedFileItem.getPath());
        attrsize = Long.parseLong(selectedFileItem.getOwner());
        String readSize = ArchiveUtil.formatSize(attrsize);
        attrfilesize.setText(attrfilesize.getResources().getText(
                R.string.attr_size)
                + " " + readSize);

        String can_read;
        String can_write;
        String is_hide;

        if (selectedFileItem.isSelected()) {
            can_read = attrfilename.getResources().getString(R.string.yes);
        } else {
            can_read = attrfilename.getResources().getString(R.string.no);
        }
        if (selectedFileItem.isChecked()) {
            can_write = attrfilename.getResources().getString(R.string.yes);
        } else {
            can_write = attrfilename.getResources().getString(R.string.no);
        }
        // The hidden row reads yes when the item is not visible.
        if (!selectedFileItem.isFolder()) {
            is_hide = attrfilename.getResources().getString(R.string.yes);
        } else {
            is_hide = attrfilename.getResources().getString(R.string.no);
        }
        isread.setText(isread.getResources().getText(
                R.string.attr_is_canRead)
                + " " + can_read);
        iswrite.setText(iswrite.getResources().getText(
                R.string.attr_is_canWrite)
                + " " + can_write);
        ishide.setText(ishide.getResources().getText(R.string.attr_is_hide)
                + " " + is_hide);
        // Formats in the default time zone; DateFormat.format accepts a Date or a Number such as
        // epoch milliseconds.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        updatetime.setText(updatetime.getResources().getText(
                R.string.attr_modify_time)
                + " " + formatter.format(selectedFileItem.getSize()));

        type.setText(type.getResources().getText(R.string.attr_type) + " "
                + selectedFileItem.getSummary());
    }


    /**
     * @param file
     * @function To set the file/folder properties
     */
    public void showFileInfo(Dialog fileInfo, File selectedFile) {
        // Queries the file system directly. For a folder, calculateFolderSize walks every
        // descendant, so on a large tree this call blocks the calling thread for the whole walk.
        MyTextView attrfilename = (MyTextView) fileInfo
                .findViewById(R.id.attrfilename);
        TextView type = (TextView) fileInfo.findViewById(R.id.type);
        MyTextView attrfileposion = (MyTextView) fileInfo
                .findViewById(R.id.position);
        TextView attrfilesize = (TextView) fileInfo.findViewById(R.id.size);
        TextView updatetime = (TextView) fileInfo.findViewById(R.id.updatetime);
        // layout rows to tell whether correct permissions to the file
        TextView isread = (TextView) fileInfo.findViewById(R.id.isread);
        TextView iswrite = (TextView) fileInfo.findViewById(R.id.iswrite);
        TextView ishide = (TextView) fileInfo.findViewById(R.id.invisible);

        attrfilename.setText(attrfilename.getResources().getText(
                R.string.attr_filename)
                + " " + selectedFile.getName());
        Long attrsize = null;
        attrfileposion.setText(attrfileposion.getResources().getText(
                R.string.attr_position)
                + " " + selectedFile.getAbsolutePath());
        if (selectedFile.isDirectory()) {
            attrsize = calculateFolderSize(selectedFile);

        } else {
            attrsize = selectedFile.length();
        }
        String readSize = ArchiveUtil.formatSize(attrsize);
        attrfilesize.setText(attrfilesize.getResources().getText(
                R.string.attr_size)
                + " " + readSize);

        String can_read;
        String can_write;
        String is_hide;
        if (selectedFile.canRead()) {
            can_read = attrfilename.getResources().getString(R.string.yes);
        } else {
            can_read = attrfilename.getResources().getString(R.string.no);
        }
        if (selectedFile.canWrite()) {
            can_write = attrfilename.getResources().getString(R.string.yes);
        } else {
            can_write = attrfilename.getResources().getString(R.string.no);
        }
        // File.isHidden on Android is true for names starting with a dot.
        if (selectedFile.isHidden()) {
            is_hide = attrfilename.getResources().getString(R.string.yes);
        } else {
            is_hide = attrfilename.getResources().getString(R.string.no);
        }
        isread.setText(isread.getResources().getText(
                R.string.attr_is_canRead)
                + " " + can_read);
        iswrite.setText(iswrite.getResources().getText(
                R.string.attr_is_canWrite)
                + " " + can_write);
        ishide.setText(ishide.getResources().getText(R.string.attr_is_hide)
                + " " + is_hide);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        updatetime.setText(updatetime.getResources().getText(
                R.string.attr_modify_time)
                + " " + formatter.format(selectedFile.lastModified()));
        type.setText(type.getResources().getText(R.string.attr_type)
                + " " + FileUtils.getFileType(selectedFile.getName()));

    }

    /**
     * Recursively sums the sizes of all files under the given folder
     */
    public synchronized long calculateFolderSize(File f) {

        // Same walk as getFolderSize but with no cancel check, so it always visits the whole tree.
        // An exception in a subfolder is caught inside that recursive call, so only that subfolder
        // counts as 0 while its siblings still count.
        try {
            long size = 0;
            File[] fileList = f.listFiles();
            if (fileList == null) {
                return f.length();
            }
            for (File file : fileList) {
                if (file.isDirectory()) {
                    size = size + calculateFolderSize(file);
                } else {
                    size = size + file.length();
                }
            }
            return size;
        } catch (Exception exp) {
            return 0;
        }
    }

}
