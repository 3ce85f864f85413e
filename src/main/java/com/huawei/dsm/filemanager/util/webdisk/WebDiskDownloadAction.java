/*
 * Asks the web disk server for a download URL for one content item; WebDiskDownloadCallback then
 * turns the reply into a DownloadTask. requestDownload builds a downloadRequest XML body and
 * starts an HttpRequestThread, and the reply arrives in onFinish or onError. Both methods pass the
 * parsed StringListInfo, or null, to the callback. The callback reads fileName, saveDirectory,
 * listener, handler and notifyOnAdd from this object and stores the new task in downloadTask.
 */
package com.huawei.dsm.filemanager.util.webdisk;

import android.content.Context;
import android.os.Handler;

import com.huawei.dsm.filemanager.advanced.website.WebSiteActivity;
import com.huawei.dsm.filemanager.download.DownloadTask;
import com.huawei.dsm.filemanager.download.util.DownloadCallback;
import com.huawei.dsm.filemanager.util.RequestBuilder;
import com.huawei.dsm.filemanager.util.account.NotepadServerConstants;
import com.huawei.dsm.filemanager.util.model.NameValuePair;
import com.huawei.dsm.filemanager.util.model.StringListInfo;
import com.huawei.dsm.filemanager.util.network.DataCallback;
import com.huawei.dsm.filemanager.util.network.HttpCallback;
import com.huawei.dsm.filemanager.util.http.HttpRequestThread;
import com.huawei.dsm.filemanager.util.xml.StringXmlHandler;
import com.huawei.dsm.filemanager.util.xml.XmlParserHelper;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * request webdisk download url
 * 
 */
public class WebDiskDownloadAction implements HttpCallback {

    private String logTag = "WebDiskDownloadRequestAction";
    String fileName;
    /**
     * Empty string when no directory was given; every constructor keeps it non-null.
     */
    String saveDirectory;
    /**
     * Handed to the DownloadTask, so it hears when the download starts and finishes.
     */
    public DownloadCallback listener;
    private Context context;
    private HttpRequestThread request;
    private DataCallback resultCallback;
    /**
     * Null until the callback has added a task for the reply.
     */
    DownloadTask downloadTask;
    Handler handler;
    /**
     * Only the six-argument constructor sets handler and this flag. With the other constructors
     * handler stays null, so no message 2 is sent after a task is added.
     */
    boolean notifyOnAdd;

    public WebDiskDownloadAction(Context context, String fileName, String directory, DownloadCallback listener) {
        super();
        saveDirectory = "";
        resultCallback = new WebDiskDownloadCallback(this);
        this.context = context;
        this.fileName = fileName;
        this.listener = listener;
        // A null directory keeps the empty default.
        if (directory != null) {
            this.saveDirectory = directory;
        }
    }

    /**
     * 
     * @param context
     * @param fileName
     * @param directory
     * @param listener
     * @param handler
     * @param notifyOnAdd if need send msg to handler when add complete
     */
    public WebDiskDownloadAction(Context context, String fileName, String directory, DownloadCallback listener, Handler handler,
            boolean notifyOnAdd) {
        super();
        this.saveDirectory = "";
        this.resultCallback = new WebDiskDownloadCallback(this);
        this.fileName = fileName;
        this.context = context;
        this.listener = listener;
        if (directory != null) {
            this.saveDirectory = directory;
        }
        this.handler = handler;
        this.notifyOnAdd = notifyOnAdd;
    }

    /**
     * Leaves context null and saveDirectory empty.
     */
    public WebDiskDownloadAction(String fileName, DownloadCallback listener) {
        super();
        this.saveDirectory = "";
        this.resultCallback = new WebDiskDownloadCallback(this);
        this.fileName = fileName;
        this.listener = listener;
    }

    /**
     * The current account is both requester and owner; the three-argument overload takes the owner
     * explicitly.
     */
    public void requestDownload(String contentID, String catalogID) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("appName", "\u7f51\u76d8"));
        params.add(new NameValuePair("MSISDN", WebSiteActivity.getAccountID()));
        params.add(new NameValuePair("contentID", contentID));
        params.add(new NameValuePair("OwnerMSISDN", WebSiteActivity.getAccountID()));
        // A null catalog ID still sends the entryShareCatalogID element, with an empty value.
        if (catalogID != null) {
            params.add(new NameValuePair("entryShareCatalogID", catalogID));
        }
        else {
            params.add(new NameValuePair("entryShareCatalogID", ""));
        }
        String xmlString = RequestBuilder.buildXml("downloadRequest", params);
        request = new HttpRequestThread(NotepadServerConstants.URL_WEBSITE_SERVER_IUPLOAD, this, xmlString);
        // The request runs on its own thread; a second call replaces the stored reference without
        // stopping the first request.
        request.start();
    }

    /**
     * Same request, but the caller gives the owner account, for content that belongs to another
     * account.
     */
    public void requestDownload(String contentID, String owner, String catalogID) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("appName", "\u7f51\u76d8"));
        params.add(new NameValuePair("MSISDN", WebSiteActivity.getAccountID()));
        params.add(new NameValuePair("contentID", contentID));
        params.add(new NameValuePair("OwnerMSISDN", owner));
        if (catalogID != null) {
            params.add(new NameValuePair("entryShareCatalogID", catalogID));
        }
        else {
            params.add(new NameValuePair("entryShareCatalogID", ""));
        }
        String xmlString = RequestBuilder.buildXml("downloadRequest", params);
        request = new HttpRequestThread(NotepadServerConstants.URL_WEBSITE_SERVER_IUPLOAD, this, xmlString);
        request.start();
    }

    @Override
    public void onError(int errorCode, String errorDiscription) {
        // With null the callback finds no URL and adds no task.
        resultCallback.setData(1, null);
    }

    @Override
    public void onFinish(byte[] data) {
        StringListInfo file = null;
        try {
            file = (StringListInfo) XmlParserHelper.parse(data, new StringXmlHandler());
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Parse exceptions are only printed, so the status here is always 0 and a failed parse
        // shows up only as a null file.
        resultCallback.setData(0, file);
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onSetSize(int totalSize) {
    }

}
