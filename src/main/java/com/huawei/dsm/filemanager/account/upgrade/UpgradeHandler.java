/*
 * SAX handler that turns an upgrade reply into an UpgradeBean. startElement records the
 * lower-cased element name and opens a new UpdateComponent at each component element. characters
 * routes text by that name into the bean's status or the current component. endElement adds a
 * finished component to a list and clears the name, and endDocument attaches the list to the bean
 * that getResult returns.
 */
package com.huawei.dsm.filemanager.account.upgrade;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.dsm.filemanager.account.http.XmlResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UpgradeHandler extends XmlResponseHandler
{
    private static String TAG = "UpgradeHandler";
    
    /**
     * Starts as an instance so fields seen before the first component element have somewhere to
     * go; that instance is replaced when a component element opens, so it never reaches the list.
     */
    private UpdateComponent component = new UpdateComponent();
    
    private UpgradeBean upgradeBean = new UpgradeBean();
    
    private List components = new ArrayList();
    
    private String currentElement;
    
    /**
     * Collects the pieces of the current url element's text and is reset at each url start tag.
     */
    private String urlText;
    
    public UpgradeBean getUpgradeBean()
    {
        return upgradeBean;
    }
    
    @Override
    public void characters(char[] ch, int start, int length)
    {
        String str = new String(ch, start, length);
        if (null == str || str.trim().length() == 0)
        {
            return;
        }
        // A value split across several characters calls keeps only its last piece, because each
        // call overwrites rather than appends; only the description's and url's pieces are joined.
        if ("status".equals(currentElement))
        {
            Log.d(TAG, "status: " + str);
            upgradeBean.setStatus(str);
        }
        else if ("name".equals(currentElement))
        {
            Log.d(TAG, "name: " + str);
            component.setName(str);
        }
        else if ("version".equals(currentElement))
        {
            Log.d(TAG, "version: " + str);
            component.setVersion(str);
        }
        else if ("versionid".equals(currentElement))
        {
            Log.d(TAG, "versionID : " + str);
            component.setVersionId(str);
        }
        else if ("description".equals(currentElement))
        {
            Log.d(TAG, "description: " + str);
            // the parser may hand the text over in pieces (e.g. at each ']'): join them
            component.setDescription(component.getDescription() == null ? str : component.getDescription() + str);
        }
        else if ("url".equals(currentElement))
        {
            Log.d(TAG, "url: " + str);
            // Example: pieces "abc" and then "def" leave the component's url as "abcdef" after the
            // second call.
            urlText = urlText == null ? str : urlText + str;
            component.setUrl(urlText);
        }
        else if ("forcedupdate".equals(currentElement))
        {
            Log.d(TAG, "forcedupdate: " + str);
            component.setForcedUpdate(str);
        }
    }
    
    @Override
    public void endDocument() throws SAXException
    {
        super.endDocument();
        upgradeBean.setList(components);
    }
    
    @Override
    public void endElement(String uri, String localName, String qName)
    {
        // The match is made after lower-casing, so Component or COMPONENT also closes an entry.
        if ("component".equals(localName.toLowerCase()))
        {
            components.add(component);
        }
        // Resetting the name stops non-blank text that follows a closing tag from being stored
        // under the element just closed.
        currentElement = "default";
    }
    
    @Override
    public Object getResult()
    {
        return getUpgradeBean();
    }
    
    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes)
    {
        Log.d(TAG, "startElement");
        // With an empty localName, the previous element name stays in effect.
        if (!TextUtils.isEmpty(localName))
        {
            currentElement = localName.toLowerCase();
        }
        if ("component".equals(currentElement))
        {
            component = new UpdateComponent();
        }
        if ("url".equals(currentElement))
        {
            urlText = null;
        }
    }
    
}
