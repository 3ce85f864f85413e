package com.huawei.dsm.filemanager.account.http;

/**
 * Plain HTTP POST whose XML reply is read by getXmlHandler().
 */
public abstract class AbstractXmlHttpHelper extends AbstractXmlAsHttpHelper
{
    @Override
    protected String getHttpMethod()
    {
        return "POST";
    }
}
