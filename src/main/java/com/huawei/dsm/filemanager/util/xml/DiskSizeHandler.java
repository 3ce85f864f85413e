/*
 * Reads a disk-quota response: a diskInfo start tag creates a DiskInfoData, and the closing
 * freeDiskSize and diskSize tags store their trimmed text on it as strings, which getInfo returns.
 */
package com.huawei.dsm.filemanager.util.xml;

import com.huawei.dsm.filemanager.util.model.BaseInfo;
import com.huawei.dsm.filemanager.util.model.DiskInfoData;

import org.xml.sax.Attributes;

public class DiskSizeHandler extends BaseXmlHandler {

    public DiskInfoData diskInfo;

    @Override
    public void startElement(final String uri, final String localName,
            final String qName, final Attributes attributes) {

        if ("diskInfo".equals(localName)) {
            diskInfo = new DiskInfoData();
        }

    }

    @Override
    public void endElement(final String uri, final String localName,
            final String qName) {
        // Size tags are expected inside diskInfo, since only the diskInfo start tag creates the
        // object; both sizes are kept as text.
        if ("freeDiskSize".equals(localName)) {
            diskInfo.setFreeDiskSize(currentValue.trim());
        } else if ("diskSize".equals(localName)) {
            diskInfo.setDiskSize(currentValue.trim());
        }
        reset();
    }

    @Override
    public BaseInfo getInfo() {

        return diskInfo;
    }

    @Override
    public String getRequestWhat() {

        return null;
    }

}
