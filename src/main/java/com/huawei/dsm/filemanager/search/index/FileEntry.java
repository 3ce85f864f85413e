/*
 * Holds one indexed file's fields as SearchIndex reads them from, or writes them to, its binary
 * index stream.
 */
package com.huawei.dsm.filemanager.search.index;

import java.util.ArrayList;

public class FileEntry
{
    public String name;
    public String directory;
    public String nameInitials;
    public String dirInitials;
    public long time;
    public long size;
    public Boolean folder;
    public ArrayList tags;
}
