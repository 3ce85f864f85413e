package com.huawei.dsm.filemanager.account.upgrade;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of an upgrade query: a status string and a list of UpdateComponent entries.
 * UpgradeHandler replaces the list with its own when the document ends, and setList and getList
 * pass the reference through.
 */
public class UpgradeBean
{
    private String status;
    
    private List list = new ArrayList();
    
    public String getStatus()
    {
        return status;
    }
    
    public void setStatus(String status)
    {
        this.status = status;
    }
    
    public void setList(List list)
    {
        this.list = list;
    }
    
    public List getList()
    {
        return list;
    }
    
    @Override
    public String toString()
    {
        return "UpgradeBean [list=" + list + ", status=" + status + "]";
    }
    
}
