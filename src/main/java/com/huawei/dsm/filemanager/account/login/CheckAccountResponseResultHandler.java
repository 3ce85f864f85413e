/*
 * SAX handler that fills one CheckAccountRsp. startElement remembers the current element name and
 * reads the resultCode attribute of a result element. characters stores text found under version
 * or existCloudAccount.
 */
package com.huawei.dsm.filemanager.account.login;

import android.util.Log;

import com.huawei.dsm.filemanager.account.http.XmlResponseHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CheckAccountResponseResultHandler extends XmlResponseHandler
{
    
    private static String TAG = "CheckAccountResponseResultHandler";
    
    private String mLocalName;
    
    private CheckAccountRsp car = new CheckAccountRsp();
    
    @Override
    public void characters(char[] ch, int start, int length)
    {
        String value = new String(ch, start, length);
        // The element name is not cleared at end tags, so this skip keeps whitespace between
        // elements from overwriting a value already read.
        if (null == value || "".equals(value.trim()))
        {
            return;
        }
        // These names match ignoring case, unlike the result element, which must be lowercase.
        if ("version".equalsIgnoreCase(mLocalName))
        {
            car.setVersion(value);
        }
        else if ("existCloudAccount".equalsIgnoreCase(mLocalName))
        {
            car.setExistCloudAccount(value);
        }
    }
    
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException
    {
        super.endElement(uri, localName, qName);
    }
    
    @Override
    public Object getResult()
    {
        return car;
    }
    
    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes)
    {
        Log.d(TAG, "startElement");
        mLocalName = localName;
        if ("result".equals(mLocalName))
        {
            car.setResultCode(attributes.getValue("resultCode"));
        }
    }
    
}
