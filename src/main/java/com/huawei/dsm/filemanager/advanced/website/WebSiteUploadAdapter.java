/*
 * Asks the web disk to accept a set of local files, and once the server answers, queues one upload
 * task per file with the shared UploadManager. The constructor first records the file paths, then
 * builds the request XML with getXMLRequestData and hands it to WebSiteUploadAction. That action's
 * callback reaches mHandler through mHttpDataListener. On success, beginUpload pairs each saved
 * path, by index, with the content ID the server returned at the same index. On a connection or
 * error response, the ProgressListener receives an error code and a toast is shown.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.upload.util.ProgressListener;
import com.huawei.dsm.filemanager.upload.UploadingFileItem;
import com.huawei.dsm.filemanager.upload.UploadManager;
import com.huawei.dsm.filemanager.upload.UploadTask;
import com.huawei.dsm.filemanager.util.webdisk.WebSiteUploadAction;
import com.huawei.dsm.filemanager.util.model.NewContentInfo;
import com.huawei.dsm.filemanager.util.model.RequestParams;
import com.huawei.dsm.filemanager.util.model.UploadFileInfo;
import com.huawei.dsm.filemanager.util.model.UploadResult;
import com.huawei.dsm.filemanager.util.model.UploadRequest;
import com.huawei.dsm.filemanager.util.network.DataCallback;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 文件上传控制
 *
 */
public class WebSiteUploadAdapter
{

    public static final String TAG = "WebSiteUploadAdapter";

    Context mContext;

    // 保存返回结果信息
    UploadResult mData;

    // 保存上传文件绝对路径
    private ArrayList mPaths = new ArrayList();

    // 上传进度回调
    ProgressListener mUploadListener;

    // 请求数据成功
    private static final int HTTP_REQUEST_SUCCESS = 1;

    // 连接失败
    private static final int HTTP_CONNECT_FAILED = 2;

    // 解析xml数据失败
    private static final int HTTP_PARSEXML_FALIED = 3;

    // 没有可用存储空间
    public static final int WEBSITE_NO_MEMORY = 204009424;

    /**
     * Bound to the looper of the thread that built the adapter, so toasts and beginUpload run on
     * that thread.
     */
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case HTTP_REQUEST_SUCCESS:
                    mData = (UploadResult) msg.obj;
                    // A null result only shows a toast; mUploadListener is not called in this
                    // case.
                    if (mData != null)
                    {
                        beginUpload();
                    }
                    else
                    {
                        Toast.makeText(
                                mContext,
                                mContext.getResources()
                                        .getString(R.string.upload_failed),
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                case HTTP_CONNECT_FAILED:
                    // A connection failure is reported to the listener as code 1.
                    mUploadListener.setData(1);
                    Toast.makeText(mContext, R.string.webdisk_request_fail,
                            Toast.LENGTH_LONG).show();
                    break;
                case HTTP_PARSEXML_FALIED:
                    // For state 2 the callback passes the server's error text, which is turned
                    // into the code given to the listener. For example, "204009424" gives
                    // 204009424, while a non-numeric text falls back to 1.
                    String arg = (String) msg.obj;
                    // 转换为int类型
                    int errCode;
                    try
                    {
                        errCode = Integer.parseInt(arg);
                    }
                    catch (NumberFormatException e)
                    {
                        Log.i("upload_dev", "NumberFormatException ====" + 1);
                        errCode = 1;
                    }
                    mUploadListener.setData(errCode);
                    Log.i("webdisk_dev", "errCode is =============" + arg);
                    // Compared as text against WEBSITE_NO_MEMORY, so only an exact match shows the
                    // capacity message; every other code shows the generic failure.
                    if (arg.equals(WEBSITE_NO_MEMORY + ""))
                    {
                        Toast.makeText(
                                mContext,
                                mContext.getResources().getString(
                                        R.string.webdisk_not_has_enough_capacity),
                                Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        Toast.makeText(
                                mContext,
                                mContext.getResources()
                                        .getString(R.string.upload_failed),
                                Toast.LENGTH_LONG).show();
                    }

                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Paths are saved before the request is sent, so they are in place when the success message
     * triggers beginUpload.
     */
    public WebSiteUploadAdapter(Context context, UploadRequest uReq,
            ProgressListener listener)
    {
        this.mContext = context;
        mUploadListener = listener;
        setUploadFilePahts(uReq.items);
        getWebSiteData(uReq);
    }

    final void beginUpload()
    {

        // The i-th saved path is paired with the i-th new content ID. This needs the server to
        // return newContents in request order and with at least as many entries as there are
        // paths.
        ArrayList<NewContentInfo> info = mData.newContents;
        // One RequestParams, built from the response's redirection URL and upload task ID, is
        // shared by every task in this batch.
        RequestParams params = new RequestParams(mData.redirectionUrl,
                mData.uploadTaskID);
        for (int i = 0; i < mPaths.size(); i++)
        {
            UploadingFileItem item = new UploadingFileItem(
                    (String) mPaths.get(i), mContext, 2);

            UploadTask upTask = new UploadTask(item, mContext, params,
                    mUploadListener, info.get(i).contentID);
            UploadManager.getInstance().addTask(upTask);
        }
    }

    /**
     * <获取网盘数据>
     *
     */
    private void getWebSiteData(UploadRequest uReq)
    {
        // A new action is made per request, reporting to mHttpDataListener.
        WebSiteUploadAction uploadAction = new WebSiteUploadAction(
                mHttpDataListener);
        String xml = getXMLRequestData(uReq);
        uploadAction.upload(xml);
    }

    // 数据加载完成的回调实例
    private DataCallback mHttpDataListener = new DataCallback()
    {
        // State 0 carries the UploadResult, 1 means the connection failed, and 2 carries the
        // server's error text; any other state posts nothing.
        @Override
        public void setData(int state, Object obj)
        {
            // 数据获取成功
            if (state == 0)
            {
                Message msg = new Message();
                msg.obj = (UploadResult) obj;
                msg.what = HTTP_REQUEST_SUCCESS;
                mHandler.sendMessage(msg);
            }
            else if (1 == state)
            {
                mHandler.sendEmptyMessage(HTTP_CONNECT_FAILED);
            }
            // 返回xml中错误
            else if (2 == state)
            {
                Message msg = new Message();
                msg.what = HTTP_PARSEXML_FALIED;
                msg.obj = obj;
                mHandler.sendMessage(msg);
            }
        }
    };

    /**
     * <保存上传文件的路径>
     *
     * @param list 上传文件列表
     */
    private void setUploadFilePahts(ArrayList<UploadFileInfo> list)
    {
        // Paths keep the order of uReq.items, the same order used for uploadContentList, so
        // indices line up with the response.
        for (UploadFileInfo info : list)
        {
            mPaths.add(info.path);
        }
    }

    /**
     * <解析uploadContentList, 拼接成xml返回提交给服务器>
     *
     * @param uReq 上传请求
     * @return request.xml
     */
    public String getXMLRequestData(UploadRequest uReq)
    {
        // Content names are URL-encoded; descriptions, tags and the new catalog name go through
        // escapeXml. The owner, counts, sizes, flags and destination are appended as given. The
        // length attribute equals items.size().
        StringBuffer buff = new StringBuffer();
        buff.append("<?xml version='1.0' encoding='utf-8'?>\n");
        buff.append("<pcUploadFileRequest>\n").append("<ownerMSISDN>")
                .append(uReq.name).append("</ownerMSISDN>\n")
                .append("<fileCount>").append(uReq.fileCount)
                .append("</fileCount>\n").append("<totalSize>")
                .append(uReq.totalSize).append("</totalSize>\n")
                .append("<uploadContentList length=\"" + uReq.items.size()
                        + "\">");
        for (int i = 0; i < uReq.items.size(); i++)
        {
            UploadFileInfo info = uReq.items.get(i);
            // The single-argument URLEncoder.encode turns spaces into '+' and other special or
            // non-ASCII characters into %XX escapes. For example, "a b.txt" becomes "a+b.txt",
            // leaving no XML special characters.
            String name = URLEncoder.encode(info.name);
            buff.append("<uploadContentInfo>").append("<contentName>")
                    .append(name).append("</contentName>")
                    .append("<contentSize>").append(info.size)
                    .append("</contentSize>").append("<contentDesc>")
                    .append(escapeXml(info.desc)).append("</contentDesc>")
                    .append("<contentTAGList>").append(escapeXml(info.tags))
                    .append("</contentTAGList>").append("<comlexFlag>")
                    .append(info.complexFlag).append("</comlexFlag>")
                    .append("<comlexCID>").append(info.complexCid)
                    .append("</comlexCID>")
                    .append("<resCID length=\"0\"></resCID>")
                    .append("</uploadContentInfo>");
        }
        buff.append("</uploadContentList>\n").append("<newCatalogName>")
                .append(escapeXml(uReq.newCatalogName)).append("</newCatalogName>\n")
                .append("<parentCatalogID>").append(uReq.destination)
                .append("</parentCatalogID>\n")
                .append("</pcUploadFileRequest>");
        return buff.toString();
    }

    /**
     * <转义xml中的特殊字符>
     *
     * @param value 待转义的值
     * @return 转义后的文本
     */
    private static String escapeXml(Object value)
    {
        // All five XML special characters are replaced, making the result safe for both element
        // text and quoted attributes, e.g. a<b becomes a&lt;b.
        String text = String.valueOf(value);
        // Sized to the input length and grows as entities are added; a null value becomes the text
        // "null" through String.valueOf.
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char ch = text.charAt(i);
            switch (ch)
            {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&apos;");
                    break;
                default:
                    // Every other character, including non-ASCII, is copied unchanged.
                    sb.append(ch);
                    break;
            }
        }
        return sb.toString();
    }

}
