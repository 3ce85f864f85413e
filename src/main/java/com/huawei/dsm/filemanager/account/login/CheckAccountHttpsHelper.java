/*
 * Sends a check-account request over HTTPS as a POST. The account type and name given to the
 * constructor, with a fixed protocol version, go into a CheckAccountRequest, which is turned into
 * XML and sent as UTF-8 bytes. A fresh CheckAccountResponseResultHandler parses each reply, and
 * the url comes from NotepadServerConstants.URL_CHECK_ACCOUNT.
 */
package com.huawei.dsm.filemanager.account.login;

import com.huawei.dsm.filemanager.account.http.AbstractXmlAsHttpHelper;
import com.huawei.dsm.filemanager.account.http.ConnectionWrapper;
import com.huawei.dsm.filemanager.account.http.XmlResponseHandler;
import com.huawei.dsm.filemanager.util.account.NotepadServerConstants;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

public class CheckAccountHttpsHelper extends AbstractXmlAsHttpHelper
{
    
    private String version;
    
    private String accountType;
    
    private String accountName;
    
    public CheckAccountHttpsHelper(String accountType, String accountName)
    {
        super();
        this.accountType = accountType;
        // The request version is fixed at "01.01"; no constructor argument or setter changes it.
        this.version = "01.01";
        this.accountName = accountName;
    }
    
    @Override
    protected String getHttpMethod()
    {
        return "POST";
    }
    
    @Override
    protected ConnectionWrapper getHttpWarper()
    {
        return null;
    }
    
    @Override
    protected byte[] getOutputData()
    {
        byte[] data = null;
        try
        {
            CheckAccountRequest car = new CheckAccountRequest();
            car.setAccountType(accountType);
            car.setVersion(version);
            car.setUserAccount(accountName);
            
            String xml = GenerateCommunicationUpServerXML.writeXML(car);
            
            data = xml.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // If UTF-8 encoding is rejected, the body falls back to whatever the superclass
            // supplies.
            data = super.getOutputData();
        }
        return data;
    }
    
    @Override
    protected boolean isUpConnection()
    {
        return true;
    }
    
    public String getUrl()
    {
        return NotepadServerConstants.URL_CHECK_ACCOUNT;
    }
    
    @Override
    protected XmlResponseHandler getXmlHandler()
    {
        // A new handler is made per call, because the handler builds its result in its own fields.
        return new CheckAccountResponseResultHandler();
    }
    
    @Override
    protected boolean isHttpsConnection()
    {
        return true;
    }

    @Override
    protected void warpConnection(final HttpURLConnection conn)
            throws ProtocolException
    {
        super.warpConnection(conn);
        // This runs after the superclass settings, so this Content-Type is added on top of them;
        // the XML body is labelled as a raw octet stream.
        conn.setRequestProperty("Content-Type", "application/octet-stream");
    }
    
}
