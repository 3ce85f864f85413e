/*
 * SAX handler that turns a resourceInfo XML record into an HttpServerResultEntity. startElement
 * creates the entity when resourceInfo opens, and endElement copies the trimmed text of each known
 * child element into it.
 */
package com.huawei.dsm.filemanager.advanced;

import com.huawei.dsm.filemanager.util.xml.BaseXmlHandler;
import com.huawei.dsm.filemanager.util.model.BaseInfo;

import org.xml.sax.Attributes;

public class HttpServerLoadHandler extends BaseXmlHandler {
    private HttpServerResultEntity mResultEntity;

    /**
     * Child elements must sit inside resourceInfo, because the entity exists only after that start
     * tag. Unknown tags are skipped, and reset() runs after every closing tag, whether it matched
     * or not.
     */
    @Override
    public void endElement(String uri, String localName, String name) {
        if ("name".equals(localName)) {
            mResultEntity.setName(currentValue.trim());
        } else if ("size".equals(localName)) {
            mResultEntity.setSize(currentValue.trim());
        } else if ("icon".equals(localName)) {
            mResultEntity.setIcon(currentValue.trim());
        } else if ("resource".equals(localName)) {
            mResultEntity.setResource(currentValue.trim());
        } else if ("url".equals(localName)) {
            mResultEntity.setUrl(currentValue.trim());
        } else if ("version".equals(localName)) {
            mResultEntity.setVersion(currentValue.trim());
        }

        reset();
    }

    /**
     * Returns the entity of the last resourceInfo seen, or null if none opened.
     */
    public BaseInfo getInfo() {
        return mResultEntity;
    }

    public String getRequestWhat() {
        return null;
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes atts) {
        if ("resourceInfo".equals(localName)) {
            mResultEntity = new HttpServerResultEntity();
        }
    }

}
