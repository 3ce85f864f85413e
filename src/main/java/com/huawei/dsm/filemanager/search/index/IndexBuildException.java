/*
 * Checked exception for an index save that failed; carries only a message.
 */
package com.huawei.dsm.filemanager.search.index;

public class IndexBuildException extends Exception
{
    public IndexBuildException(final String message) {
        super(message);
    }
}
