/*
 * Holds one component entry from an upgrade reply: its name, version, version id, description,
 * download url and forced-update flag. UpgradeHandler creates one per component element and sets
 * these fields from the element text.
 */
package com.huawei.dsm.filemanager.account.upgrade;

public class UpdateComponent
{
    /**
     * UpgradeHandler never sets this, so the components it builds keep the default false.
     */
    private boolean autoUpgrade;
    
    private String description;
    
    /**
     * name and versionId have setters only; toString is the only code here that reads them.
     */
    private String name;
    
    private String url;
    
    private String version;
    
    private String versionId;
    
    /**
     * Stored as the raw text from the reply rather than parsed into a boolean.
     */
    private String forcedUpdate;
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public void setAutoUpgrade(boolean autoUpgrade)
    {
        this.autoUpgrade = autoUpgrade;
    }
    
    public boolean isAutoUpgrade()
    {
        return autoUpgrade;
    }
    
    public String getVersion()
    {
        return version;
    }
    
    public void setVersion(String version)
    {
        this.version = version;
    }
    
    public String getDescription()
    {
        return description;
    }

    public void setVersionId(String versionId)
    {
        this.versionId = versionId;
    }
    
    public String getUrl()
    {
        return url;
    }
    
    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getForcedUpdate()
    {
        return forcedUpdate;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setForcedUpdate(String forcedUpdate)
    {
        this.forcedUpdate = forcedUpdate;
    }

    @Override
    public String toString()
    {
        return "UpdateComponent [autoUpgrade=" + autoUpgrade + ", description="
                + description + ", name=" + name + ", url=" + url
                + ", version=" + version + ", versionID=" + versionId
                + ", forcedUpdate=" + forcedUpdate + "]";
    }
    
}
