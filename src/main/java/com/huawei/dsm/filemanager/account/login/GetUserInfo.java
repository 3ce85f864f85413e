/*
 * Holds the two request fields and renders them by string concatenation into the GetUserInfoReq
 * XML body. A field that was never set appears as the text "null".
 */
package com.huawei.dsm.filemanager.account.login;

/**
 * Request of the account server's getUserInfo.
 */
public class GetUserInfo
{
    private String version;

    private String queryRangeFlag;

    public void setVersion(String version)
    {
        this.version = version;
    }

    public void setQueryRangeFlag(String queryRangeFlag)
    {
        this.queryRangeFlag = queryRangeFlag;
    }

    public String toString()
    {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<GetUserInfoReq>\n<version>" + version
                + "</version>\n<queryRangeFlag>" + queryRangeFlag + "</queryRangeFlag>\n</GetUserInfoReq>\n";
    }
}
