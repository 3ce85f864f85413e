/*
 * The SAX callbacks collect each element's text into a buffer that is cleared at every start and
 * end tag. At an end tag the text is trimmed and stored in the matching UserInfo field. The result
 * element's resultCode attribute is kept separately. getResult belongs after the parse, because it
 * uses the final resultCode to decide whether the user id stands.
 */
package com.huawei.dsm.filemanager.account.http;

import com.huawei.dsm.filemanager.account.login.UserInfo;

import org.xml.sax.Attributes;

/**
 * Reads the reply to UserLoginAuthReq: {@code <result resultCode="0"/>} and the child elements
 * userID, serviceToken and siteID. The UserInfo holds a user id only when resultCode is "0".
 */
public class LoginResponseHandler extends XmlResponseHandler
{
    private UserInfo userInfo = new UserInfo();

    private String resultCode;

    private String mLocalName;

    private StringBuilder text = new StringBuilder();

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        mLocalName = localName;
        text.setLength(0);
        if ("result".equals(localName))
        {
            resultCode = attributes.getValue("resultCode");
        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
    {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
    {
        String value = text.toString().trim();
        if ("userID".equals(localName))
        {
            userInfo.setUserId(value);
        }
        else if ("serviceToken".equals(localName))
        {
            userInfo.setUserToken(value);
        }
        else if ("siteID".equals(localName))
        {
            userInfo.setSiteID(value);
        }
        text.setLength(0);
    }

    @Override
    public Object getResult()
    {
        // A missing result element leaves resultCode null, and that also clears the id. Example:
        // resultCode "1" with a userID element still gives a UserInfo whose user id is null, which
        // callers read as a failed login.
        if (!"0".equals(resultCode))
        {
            userInfo.setUserId(null);
        }
        return userInfo;
    }
}
