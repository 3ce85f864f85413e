/*
 * Parses a web disk reply into a ListResult with a shared-to-me XML handler and passes it to a
 * DataCallback. The status is 0 for a parsed reply, 1 for a failed request and 2 for an unreadable
 * one.
 */
package com.huawei.dsm.filemanager.util.webdisk;

import com.huawei.dsm.filemanager.util.model.ListResult;
import com.huawei.dsm.filemanager.util.network.DataCallback;
import com.huawei.dsm.filemanager.util.network.HttpCallback;
import com.huawei.dsm.filemanager.util.xml.BaseXmlHandler;
import com.huawei.dsm.filemanager.util.xml.ShareToMeXmlHandler;
import com.huawei.dsm.filemanager.util.xml.XmlParserHelper;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * parse webdisk web response xml
 * 
 */
public class ParsedXmlCallback implements HttpCallback {
    private DataCallback callback;
    /**
     * One handler instance per callback, reused if onFinish runs more than once.
     */
    private BaseXmlHandler parser = new ShareToMeXmlHandler();

    public ParsedXmlCallback(DataCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String errorDiscription) {
        // A failed request carries no result, so the receiver gets null with status 1.
        callback.setData(1, null);
    }

    @Override
    public void onFinish(byte[] data) {
        ListResult result = null;
        // Stays 0 unless a parse exception is caught, and result stays null in that case.
        int status = 0;
        try {
            result = (ListResult) XmlParserHelper.parse(data, parser);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            status = 2;
        } catch (SAXException e) {
            e.printStackTrace();
            status = 2;
        } catch (IOException e) {
            e.printStackTrace();
            status = 2;
        }
        // Also runs when parsing threw, which reports status 2 (reply not readable).
        callback.setData(status, result);
    }

    /**
     * Progress and size reports are ignored; only the final reply matters.
     */
    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onSetSize(int size) {

    }

}
