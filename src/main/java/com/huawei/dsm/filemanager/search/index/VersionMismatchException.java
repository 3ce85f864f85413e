/*
 * Signals an index stream whose version is not 1, carrying the SearchIndex that was reading it.
 */
package com.huawei.dsm.filemanager.search.index;

public class VersionMismatchException extends Exception
{
    final SearchIndex index;
    
    public VersionMismatchException(final SearchIndex index) {
        super("Different version detected.");
        this.index = index;
    }
}
