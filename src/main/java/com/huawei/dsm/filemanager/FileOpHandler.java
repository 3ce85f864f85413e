/*
 * Turns numbered status messages from file operations into UI on the handler's thread. Case 1 or 5
 * opens a progress dialog and keeps it in progressDialog, case 9 updates its text, and cases 2, 6,
 * 7, 8 and 10 close it. Both dialog classes created here set FileManagerActivity.copyCancelled in
 * dismiss. The finishing cases 6, 7, 8 and 10 clear the adapter's selectedPaths, notify the
 * adapter and reload the list. A start message is expected before any finishing message, since
 * those cases call progressDialog directly.
 */
package com.huawei.dsm.filemanager;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class FileOpHandler extends Handler {
    /**
     * Holds the dialog opened by the most recent case 1 or case 5 message. Each start message
     * replaces it, so finishing messages act on that latest dialog.
     */
    private ProgressDialog progressDialog;

    FileOpHandler(FileManagerActivity fileManagerActivity) {
        this.activity = fileManagerActivity;
        this.progressDialog = null;
    }

    @Override
    public void handleMessage(Message message) {
        String progressDialogMessage = "";
        switch (message.what) {
            case 1:
                this.progressDialog = new FileOpProgressDialog(this, this.activity);
                // arg1: 4 = rename, 5 = copy, 6 = move
                if (4 == message.arg1) {
                    this.progressDialog.setTitle(R.string.file_renamimg);
                } else if (5 == message.arg1) {
                    this.progressDialog.setTitle(R.string.menu_copy);
                } else if (6 == message.arg1) {
                    this.progressDialog.setTitle(R.string.menu_move);
                } else {
                    // Any other arg1, including 0, gets the generic loading title.
                    this.progressDialog.setTitle(R.string.loading);
                }
                this.progressDialog.show();
                break;
            case 2:
                // Case 2 only closes the dialog, and only when it exists and is showing. The
                // selection and the list are left as they are.
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
                break;
            case 3:
                // The item is stored before showDialog(5) because the dialog builder reads
                // fileItem.
                this.activity.fileItem = (FileItem) message.obj;
                this.activity.showDialog(5);
                break;
            case 4:
                // The toast names the backup folder under sdCardPath.
                Toast.makeText(this.activity, this.activity.getText(R.string.menu_backup_path_is) + this.activity.sdCardPath + "/dsmbackups/file", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                // Delete has its own dialog class with a fixed title. Its dismiss also sets
                // copyCancelled.
                this.progressDialog = new DeleteProgressDialog(this, this.activity);
                this.progressDialog.setTitle(R.string.delete_file_title);
                this.progressDialog.show();
                break;
            case 6:
                // Cases 6 and 8 run the same cleanup, and case 7 adds an error toast after it.
                this.progressDialog.dismiss();
                this.activity.fileListAdapter.selectedPaths.clear();
                this.activity.fileListAdapter.notifyDataSetChanged();
                this.activity.reloadList();
                break;
            case 7:
                this.progressDialog.dismiss();
                this.activity.fileListAdapter.selectedPaths.clear();
                this.activity.fileListAdapter.notifyDataSetChanged();
                this.activity.reloadList();
                Toast.makeText(this.activity, R.string.error_deleting_file, Toast.LENGTH_SHORT).show();
                break;
            case 8:
                this.progressDialog.dismiss();
                this.activity.fileListAdapter.selectedPaths.clear();
                this.activity.fileListAdapter.notifyDataSetChanged();
                this.activity.reloadList();
                break;
            case 9:
                // String.valueOf turns a null obj into the text "null" inside the delete message.
                this.progressDialog.setMessage(this.activity.getString(R.string.delete_file_body, new Object[]{String.valueOf(message.obj)}));
                break;
            case 10:
                // An arg1 other than 4, 5 or 6 leaves progressDialogMessage as "". The toast below
                // is then shown with empty text unless the task was cancelled.
                if (5 == message.arg1) {
                    // Each success string is formatted with an empty argument, so the toast names
                    // no file.
                    progressDialogMessage = this.activity.getString(R.string.file_copied, new Object[]{""});
                } else if (6 == message.arg1) {
                    progressDialogMessage = this.activity.getString(R.string.file_moved, new Object[]{""});
                } else if (4 == message.arg1) {
                    progressDialogMessage = this.activity.getString(R.string.file_renamed, new Object[]{""});
                }
                // The cancel flag is read before dismiss(), which sets it.
                boolean cancelled = FileManagerActivity.copyCancelled;
                this.progressDialog.dismiss();
                this.activity.fileListAdapter.selectedPaths.clear();
                this.activity.fileListAdapter.notifyDataSetChanged();
                this.activity.reloadList();
                // The completion toast is skipped when the task was cancelled, but cleanup always
                // runs.
                if (!cancelled) {
                    Toast.makeText(this.activity, progressDialogMessage, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    final FileManagerActivity activity;
}
