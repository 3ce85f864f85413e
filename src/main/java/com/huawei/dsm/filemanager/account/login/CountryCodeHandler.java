/*
 * Builds the country list during a SAX parse. Each country element becomes one AccountInfo, added
 * in document order. getResult returns the same list the parse filled.
 */
package com.huawei.dsm.filemanager.account.login;

import com.huawei.dsm.filemanager.account.country.AccountInfo;
import com.huawei.dsm.filemanager.account.http.XmlResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Reads raw/login_country_code: {@code <country code="86" en="China" ch="中国"/>} elements.
 */
public class CountryCodeHandler extends XmlResponseHandler
{
    private List countries = new ArrayList();

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        if ("country".equals(localName))
        {
            AccountInfo info = new AccountInfo();
            // A missing attribute gives null. For example, a country without code would be shown
            // by the adapter as "+null".
            info.setPassword(attributes.getValue("code"));
            info.setAccountType(attributes.getValue("en"));
            info.setUserAccount(attributes.getValue("ch"));
            countries.add(info);
        }
    }

    @Override
    public Object getResult()
    {
        return countries;
    }
}
