/*
 * Dialog OK handler that compresses every item in the shared SearchSelection into one zip archive
 * at the root of external storage, named by the typed text. An empty name returns at once.
 * Otherwise it shows a progress dialog stored on the activity and calls zipFiles with the
 * selection and the full archive path.
 */
package com.huawei.dsm.filemanager;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.util.Log;
import android.widget.EditText;

import com.huawei.dsm.filemanager.search.ui.SearchSelection;

import java.util.ArrayList;

class ZipListener implements DialogInterface.OnClickListener {
    final SearchActivity activity;

    ZipListener(final SearchActivity activity, final EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // rootPath on the activity is reset to the external storage path on every click, even when
        // the name turns out to be empty.
        this.activity.rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String text = this.input.getText().toString();
        if (text.length() == 0) {
            return;
        }
        String fName = text;
        if (text.equals(this.activity.defaultZipName)) {
            fName = this.activity.defaultZipName;
        }
        ArrayList arrayList = SearchSelection.selectedItems;
        String str1 = this.activity.rootPath;
        String str2 = "/";
        String str3 = ".zip";
        // The archive path is root + "/" + name + ".zip", so /sdcard and backup give
        // /sdcard/backup.zip.
        String sFileName = str1 + str2 + fName + str3;
        Log.i("abc", sFileName);
        try {
            this.activity.progressDialog = new ProgressDialog(this.activity);
            this.activity.progressDialog.setMessage(this.activity.getText(R.string.on_muti_loading));
            this.activity.progressDialog.show();
            // The shared selection list is passed to zipFiles as is, without a copy being made
            // here.
            this.activity.zipFiles(arrayList, sFileName);
            return;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private final EditText input;
}
