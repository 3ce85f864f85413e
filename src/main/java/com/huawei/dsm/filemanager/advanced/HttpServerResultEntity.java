/*
 * Serializable holder for one downloadable resource, so it can travel inside an Intent or Bundle.
 * Each string field starts as "" and downloadIconId starts at 0 until its setter is called.
 */
package com.huawei.dsm.filemanager.advanced;

import com.huawei.dsm.filemanager.util.model.BaseInfo;

import java.io.Serializable;

/**
 * A downloadable resource offered by the server (an app or the web console): display name, size
 * text, icon, download url and version. Handed to the download manager in a Bundle.
 */
public class HttpServerResultEntity extends BaseInfo implements Serializable
{
    /**
     * A fixed serialVersionUID keeps serialized copies readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Starts empty so that getName returns "" rather than null until it is set, and the other
     * string fields do the same.
     */
    private String name = "";

    private String size = "";

    private String icon = "";

    private String resource = "";

    private String url = "";

    private String version = "";

    /**
     * Stays 0 until setDownloadIconId is called.
     */
    private int downloadIconId;

    public String getName()
    {
        return name;
    }

    /**
     * Setters store the value as given, so passing null replaces the empty default.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    public String getSize()
    {
        return size;
    }

    public void setSize(String size)
    {
        this.size = size;
    }

    public String getIcon()
    {
        return icon;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    public void setResource(String resource)
    {
        this.resource = resource;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public int getDownloadIconId()
    {
        return downloadIconId;
    }

    public void setDownloadIconId(int downloadIconId)
    {
        this.downloadIconId = downloadIconId;
    }
}
