/*
 * Plain holder for a check-account reply. It keeps the protocol version, the existCloudAccount
 * flag as the raw text from the response, and the result code taken from an attribute.
 * CheckAccountResponseResultHandler fills it, and toString prints all three fields on one line.
 */
package com.huawei.dsm.filemanager.account.login;

public class CheckAccountRsp
{
    private String version;
    
    private String existCloudAccount;
    
    private String resultCode;

    public String getExistCloudAccount()
    {
        return existCloudAccount;
    }
    
    public String getResultCode()
    {
        return resultCode;
    }
    
    public String getVersion()
    {
        return version;
    }
    
    public void setExistCloudAccount(String existCloudAccount)
    {
        this.existCloudAccount = existCloudAccount;
    }
    
    public void setResultCode(String resultCode)
    {
        this.resultCode = resultCode;
    }
    
    public void setVersion(String version)
    {
        this.version = version;
    }
    
    @Override
    public String toString()
    {
        return "CheckAccountRsp [version=" + version
                + ", existCloudAccount=" + existCloudAccount
                + ", resultCode=" + resultCode + "]";
    }
    
}
