package com.huawei.dsm.filemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.huawei.dsm.filemanager.search.pinyin.ShortcutBuilder;

/**
 * Dialog to create shortcuts from the file list.
 */
public final class ShortcutActivity extends Activity {
    /** target file path. */
    String filePath;

     /** target file name. */
    String title;

    /** target file uri. */
    Uri uri;

    /** icon resource. */
    int iconRes;

    /**
     * create shortcut for given location.
     * @param shortcutName shortcut name
     */
    final void createShortcut(final String shortcutName) {
        // Empty names show a toast and keep the dialog open; a null name would throw.
        if (shortcutName.length() > 0) { // is there a name entered?
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The MIME type comes from the decoded path, not from the URI.
            intent.setDataAndType(uri, FileUtils.getMimeType(filePath));

            // create shortcut intent
            new ShortcutBuilder(this, intent).setShortcutName(shortcutName)
                    .setIconResource(Intent.ShortcutIconResource
                            .fromContext(this, iconRes)).installShortcut(true);

            finish(); // close this dialog
        } else { // empty filename is not allowed
            Toast.makeText(this, R.string.dialog_shortcut_edit_noname,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shortcut_dialog);

        // extract path from passed intent
        uri = (Uri) getIntent().getExtras().get(Intent.EXTRA_STREAM);
        // A missing EXTRA_STREAM leaves uri null and fails here.
        filePath = Uri.decode(uri.toString());

        // A URI with no scheme makes getScheme return null, which throws here.
        if (uri.getScheme().equalsIgnoreCase("collimator")) {
            // is a tag shortcut...
            title = getIntent().getStringExtra(Intent.EXTRA_TITLE);
            iconRes = R.drawable.menu_tag; // use tag icon for shortcut
        } else {
            // create filename from path
            title = FileUtils.getFileName(filePath);
            iconRes = R.drawable.menu_filecut; // use file icon for shortcut
        }

        // Id 0 is the only dialog; onCreateDialog ignores the id.
        showDialog(0);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        LayoutInflater layoutInflater = getLayoutInflater();
        View layout = layoutInflater.inflate(R.layout.edittext_dialog, null);
        EditText edtext = (EditText) layout.findViewById(R.id.edtext);
        edtext.setText(title); // set the default filename for the shortcut

        return new AlertDialog.Builder(this).setView(layout)
                .setIcon(R.drawable.menu_shortcut)
                .setTitle(R.string.dialog_shortcut_title)
                .setMessage(R.string.dialog_shortcut_message)
                .setPositiveButton(R.string.dialog_ok,
                    new ShortcutConfirmListener(this, edtext))
                .setNegativeButton(R.string.dialog_cancel,
                        new ShortcutCancelListener(this))
                .setOnCancelListener(new ShortcutDismissListener(this))
                .create();
    }
}
