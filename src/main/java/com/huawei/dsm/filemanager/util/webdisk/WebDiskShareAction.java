/*
 * Sends share and unshare requests for web disk files and folders and reports the server's answer
 * through ShareResultCallback. Each request method fills a map of values and an ordered list of
 * its keys. RequestBuilder turns them into XML, and an HttpRequestThread posts it to the share
 * URL. The reply comes back in onFinish or onError, which pass a status code and a parsed
 * ResponseResult to the callback. The callback reads context and handler from this object.
 */
package com.huawei.dsm.filemanager.util.webdisk;

import android.content.Context;
import android.os.Handler;

import com.huawei.dsm.filemanager.advanced.website.WebSiteActivity;
import com.huawei.dsm.filemanager.util.RequestBuilder;
import com.huawei.dsm.filemanager.util.account.NotepadServerConstants;
import com.huawei.dsm.filemanager.util.model.FriendInfo;
import com.huawei.dsm.filemanager.util.model.NameValuePair;
import com.huawei.dsm.filemanager.util.model.ResponseResult;
import com.huawei.dsm.filemanager.util.network.DataCallback;
import com.huawei.dsm.filemanager.util.network.HttpCallback;
import com.huawei.dsm.filemanager.util.http.HttpRequestThread;
import com.huawei.dsm.filemanager.util.xml.ResultCodeHandler;
import com.huawei.dsm.filemanager.util.xml.XmlParserHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * request adding or cancelling shares of webdisk folders and files
 * 
 */
public class WebDiskShareAction implements HttpCallback {

    public String logTag = "WebDiskShareGeneralAction";
    /**
     * Used by the callback to show Toasts.
     */
    Context context;
    /**
     * Null with the one-argument constructor, so a successful request then sends no message 4.
     */
    Handler handler;
    private HttpRequestThread request;
    private DataCallback resultCallback;

    public WebDiskShareAction(Context context) {
        this.resultCallback = new ShareResultCallback(this);
        this.context = context;
    }

    public WebDiskShareAction(Context context, Handler handler) {
        this.resultCallback = new ShareResultCallback(this);
        this.context = context;
        this.handler = handler;
    }

    /**
     * Keys go into the map and, in order, into lableNames, because the HashMap keeps no order. For
     * example, two content IDs and a null catalog list give the labels account then contentIDList,
     * with two item entries under contentIDList. A null list is left out; an empty list still adds
     * its label with no items.
     */
    public void cancelShare(ArrayList<String> catalogIDList, ArrayList<String> contentIDList) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        ArrayList<String> lableNames = new ArrayList<String>();
        params.put("account", WebSiteActivity.getAccountID());
        lableNames.add("account");
        if (contentIDList != null) {
            ArrayList<NameValuePair> contents = new ArrayList<NameValuePair>();
            for (String contentID : contentIDList) {
                contents.add(new NameValuePair("item", contentID));
            }
            params.put("contentIDList", contents);
            lableNames.add("contentIDList");
        }
        if (catalogIDList != null) {
            ArrayList<NameValuePair> catalogs = new ArrayList<NameValuePair>();
            for (String catalogID : catalogIDList) {
                catalogs.add(new NameValuePair("item", catalogID));
            }
            params.put("catalogIDList", catalogs);
            lableNames.add("catalogIDList");
        }
        String xmlString = RequestBuilder.buildXmlWithMap("cancelShare", params, lableNames);
        request = new HttpRequestThread(NotepadServerConstants.URL_WEBSITE_SHARE, this, xmlString);
        request.start();
    }

    /**
     * Same layout as cancelShare, but the owner key is donatorMSISDN and entries are named
     * contentID and catalogID.
     */
    public void addCatalogShare(ArrayList<String> catalogIDList, ArrayList<String> contentIDList,
            ArrayList<FriendInfo> touchUserList) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        ArrayList<String> labelNames = new ArrayList<String>();
        params.put("donatorMSISDN", WebSiteActivity.getAccountID());
        labelNames.add("donatorMSISDN");
        if (contentIDList != null) {
            ArrayList<NameValuePair> contents = new ArrayList<NameValuePair>();
            for (String contentID : contentIDList) {
                contents.add(new NameValuePair("contentID", contentID));
            }
            params.put("contentIDList", contents);
            labelNames.add("contentIDList");
        }
        if (catalogIDList != null) {
            ArrayList<NameValuePair> catalogs = new ArrayList<NameValuePair>();
            for (String catalogID : catalogIDList) {
                catalogs.add(new NameValuePair("catalogID", catalogID));
            }
            params.put("catalogIDList", catalogs);
            labelNames.add("catalogIDList");
        }
        // touchUserList is passed to a separate builder that adds the share-rights part for those
        // friends.
        String xmlString = RequestBuilder.buildXmlWithShareRights("addContentCatalogShare", params, labelNames, touchUserList);
        request = new HttpRequestThread(NotepadServerConstants.URL_WEBSITE_SHARE, this, xmlString);
        request.start();
    }

    @Override
    public void onError(int errorCode, String errorDiscription) {
        // Status 1 with null, for which the callback shows no Toast.
        resultCallback.setData(1, null);
    }

    /**
     * The callback gets code 0 when parsing succeeded; a parse exception is printed and reported
     * with code 2.
     */
    @Override
    public void onFinish(byte[] data) {
        // Stays null on parse failure, so status 2 goes out with null.
        ResponseResult result = null;
        try {
            result = (ResponseResult) XmlParserHelper.parse(data, new ResultCodeHandler());
            // Inside the try, so success is reported only after parsing finished without an
            // exception.
            resultCallback.setData(0, result);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            resultCallback.setData(2, null);
        } catch (SAXException e) {
            e.printStackTrace();
            resultCallback.setData(2, null);
        } catch (IOException e) {
            e.printStackTrace();
            resultCallback.setData(2, null);
        }

    }

    /**
     * Progress and size are not used.
     */
    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onSetSize(int size) {

    }

}
