/*
 * Handles a finished download in one of two ways: it hands the file back to a caller that asked
 * for content, or it opens the file in a viewer chosen by MIME type. onDownloadFinish first checks
 * that the file exists. It then parses the MIME table from an XML resource, looks up the type by
 * file name and builds an ACTION_VIEW intent. If the launch extras hold an "intent" with action
 * ACTION_GET_CONTENT, the file goes back as the result; otherwise the viewer is started.
 */
package com.huawei.dsm.filemanager.util.webdisk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.util.ArchiveUtil;
import com.huawei.dsm.filemanager.util.MimeTypeMap;
import com.huawei.dsm.filemanager.util.MimeTypeParser;
import com.huawei.dsm.filemanager.download.util.DownloadCallback;

import java.io.File;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * when downloading file from webdisk finish, it is opened by default program
 * according to type of this downloaded file, or returned to a caller that
 * asked for content
 * 
 */
public class FileOpenListener implements DownloadCallback {

    private Activity activity;
    /**
     * Receives error messages whose what is 20 and whose arg1 holds the string resource id to
     * show.
     */
    private Handler handler;

    public FileOpenListener(Activity activity, Handler handler) {
        super();
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Nothing happens at start; only completion is handled.
     */
    @Override
    public void onDownloadStart() {

    }

    @Override
    public void onDownloadFinish(String fileName) {
        File file = null;
        file = new File(fileName);

        Message msg = null;

        if (!file.exists()) {
            msg = handler.obtainMessage();
            msg.what = 20;
            msg.arg1 = R.string.error_file_does_not_exists;
            msg.sendToTarget();
            return;
        }
        Intent intent2 = new Intent(Intent.ACTION_VIEW);
        Uri uri = ArchiveUtil.toUri(file);
        MimeTypeMap map = null;
        MimeTypeParser mtp = new MimeTypeParser();

        // The MIME table is parsed from the resource on every completion, and finally closes the
        // parser even when parsing throws.
        XmlResourceParser in = activity.getResources().getXml(R.xml.mimetypes);
        try {
            map = mtp.parse(in);
        } catch (XmlPullParserException e) {
            // Parse failures become unchecked exceptions and leave onDownloadFinish before the
            // file is opened or returned.
            throw new RuntimeException("PreselectedChannelsActivity: XmlPullParserException");
        } catch (IOException e) {
            throw new RuntimeException("PreselectedChannelsActivity: IOException");
        } finally {
            in.close();
        }

        String mime = map.getMimeType(file.getName());

        intent2.setDataAndType(uri, mime);
        Intent intent = activity.getIntent();
        Bundle extras = intent.getExtras();
        Intent returnIntent = null;
        // getExtras is null when the activity was started without extras, so the lookup is
        // skipped.
        if (extras != null) {
            returnIntent = (Intent) extras.getParcelable("intent");
        }
        if (returnIntent != null && returnIntent.getAction() != null
                && returnIntent.getAction().equals(Intent.ACTION_GET_CONTENT)) {
            returnIntent.setData(Uri.parse("content://org.openintents.filemanager/mimetype/" + file));
            // The result is set on the parent activity rather than this one, so this path needs
            // the activity to have a parent.
            activity.getParent().setResult(Activity.RESULT_OK, returnIntent);
            activity.finish();
        }
        else {
            try {
                activity.startActivity(intent2);
            } catch (ActivityNotFoundException e) {
                // Reached when no installed app accepts this URI and MIME type.
                msg = handler.obtainMessage();
                msg.what = 20;
                msg.arg1 = R.string.application_not_available;
                msg.sendToTarget();
            }
        }
    }

}
