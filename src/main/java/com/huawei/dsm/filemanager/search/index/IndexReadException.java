/*
 * Checked exception for an index file that cannot be read back; carries only a message.
 */
package com.huawei.dsm.filemanager.search.index;

public class IndexReadException extends Exception
{
    public IndexReadException(final String message) {
        super(message);
    }
}
