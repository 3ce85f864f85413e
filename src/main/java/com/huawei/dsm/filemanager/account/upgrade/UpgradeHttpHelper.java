/*
 * Builds the upgrade-check request: a fixed XML body naming the service and version type, plus the
 * app version passed to the constructor. It is sent by POST through an UpgradeHttpWrapper, and
 * each reply is parsed by a new UpgradeHandler.
 */
package com.huawei.dsm.filemanager.account.upgrade;

import com.huawei.dsm.filemanager.account.http.AbstractXmlHttpHelper;
import com.huawei.dsm.filemanager.account.http.ConnectionWrapper;
import com.huawei.dsm.filemanager.account.http.XmlResponseHandler;

public class UpgradeHttpHelper extends AbstractXmlHttpHelper
{
    private String method = "POST";
    
    private String version;
    
    public UpgradeHttpHelper(String version)
    {
        this.version = version;
    }
    
    @Override
    protected XmlResponseHandler getXmlHandler()
    {
        return new UpgradeHandler();
    }
    
    @Override
    protected ConnectionWrapper getHttpWarper()
    {
        return new UpgradeHttpWrapper(this, method);
    }
    
    @Override
    protected byte[] getOutputData()
    {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><root><rule name=\"ServiceID\">"
                + "DSM"
                + "</rule><rule name=\"VersionType\">"
                + "Android20_dsm_filemanager"
                + "</rule><rule name=\"Version\">"
                + version + "</rule></root>";
        // getBytes() without a charset uses the platform default, which on Android is UTF-8, the
        // encoding the XML declaration names.
        return xml.getBytes();
    }
    
}
