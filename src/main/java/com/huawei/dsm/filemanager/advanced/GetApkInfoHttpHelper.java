/*
 * Supplies the URL, the POST method, the request body and the JSON parser that the
 * AbstractASJsonHttpHelper base needs. getApkInfoList runs the request through sendHttpRequest and
 * casts what it returns.
 */
package com.huawei.dsm.filemanager.advanced;

import com.huawei.dsm.filemanager.account.login.AbstractASJsonHttpHelper;
import com.huawei.dsm.filemanager.util.account.JsonUtils;

/**
 * Posts the app-info request to the app-info server and parses its JSON reply.
 */
public class GetApkInfoHttpHelper extends AbstractASJsonHttpHelper
{
    private byte[] body;

    private String url;

    public GetApkInfoHttpHelper(byte[] body, String url)
    {
        super();
        this.body = body;
        this.url = url;
    }

    public DownloadApkInfoList getApkInfoList()
    {
        // The cast relies on parseJson producing a DownloadApkInfoList, and the base class decides
        // what sendHttpRequest returns on failure.
        return (DownloadApkInfoList) sendHttpRequest();
    }

    @Override
    public String getUrl()
    {
        return url;
    }

    @Override
    protected String getHttpMethod()
    {
        return "POST";
    }

    @Override
    protected byte[] getOutputData()
    {
        return body;
    }

    @Override
    protected Object parseJson(String str)
    {
        // JsonUtils maps the reply text onto the fields of DownloadApkInfoList.
        return JsonUtils.simpleJsonToObject(str, DownloadApkInfoList.class);
    }
}
