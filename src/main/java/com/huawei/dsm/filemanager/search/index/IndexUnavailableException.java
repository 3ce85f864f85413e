/*
 * Checked exception raised when the external storage holding the index is not mounted.
 */
package com.huawei.dsm.filemanager.search.index;

public class IndexUnavailableException extends Exception
{
    public IndexUnavailableException(final String message) {
        super(message);
    }
}
