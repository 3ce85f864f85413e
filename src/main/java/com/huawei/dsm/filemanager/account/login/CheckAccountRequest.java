/*
 * Holds the three fields of a check-account request. It renders them as a small XML document whose
 * root is CheckAccountReq, with children version, accountType and userAccount in that order.
 */
package com.huawei.dsm.filemanager.account.login;

public class CheckAccountRequest
{
    private String accountType; 
    
    private String userAccount; 
    
    private String version;     
    
    public String getAccountType()
    {
        return accountType;
    }
    
    public String getUserAccount()
    {
        return userAccount;
    }
    
    public String getVersion()
    {
        return version;
    }
    
    public void setAccountType(String accountType)
    {
        this.accountType = accountType;
    }
    
    public void setUserAccount(String userAccount)
    {
        this.userAccount = userAccount;
    }
    
    public void setVersion(String version)
    {
        this.version = version;
    }
    
    @Override
    public String toString()
    {
        // Account type and user account are XML-escaped, version is appended as is; a null field
        // appears as the text "null" inside its element.
        StringBuffer checkAccountRequest = new StringBuffer();
        // The declaration is followed by a space and then a newline, so the root element starts on
        // the second line.
        checkAccountRequest.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> ");
        checkAccountRequest.append("\n<");
        checkAccountRequest.append("CheckAccountReq");
        checkAccountRequest.append(">\n");
        
        checkAccountRequest.append("<");
        checkAccountRequest.append("version");
        checkAccountRequest.append(">");
        // Because version is not escaped, it must not contain markup characters such as '<' or
        // '&'.
        checkAccountRequest.append(version);
        checkAccountRequest.append("</");
        checkAccountRequest.append("version");
        checkAccountRequest.append(">\n");
        
        checkAccountRequest.append("<");
        checkAccountRequest.append("accountType");
        checkAccountRequest.append(">");
        // Example: an account type of a<b is written as <accountType>a&lt;b</accountType>.
        checkAccountRequest.append(escapeXml(accountType));
        checkAccountRequest.append("</");
        checkAccountRequest.append("accountType");
        checkAccountRequest.append(">\n");
        
        checkAccountRequest.append("<");
        checkAccountRequest.append("userAccount");
        checkAccountRequest.append(">");
        checkAccountRequest.append(escapeXml(userAccount));
        checkAccountRequest.append("</");
        checkAccountRequest.append("userAccount");
        checkAccountRequest.append(">\n");
        
        checkAccountRequest.append("</");
        checkAccountRequest.append("CheckAccountReq");
        checkAccountRequest.append(">\n");
        
        return checkAccountRequest.toString();
    }
    
    /**
     * Replaces each of the five XML special characters &, <, >, " and ' with its entity reference
     * and copies every other character unchanged, so the value can sit inside element text; null
     * input returns null.
     */
    private static String escapeXml(String value)
    {
        if (value == null)
        {
            return null;
        }
        // The input length is only a starting capacity; the buffer grows when entities make the
        // output longer.
        StringBuffer escaped = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                // Escaping the ampersand means text that already looks like an entity, such as
                // &lt;, is sent as &amp;lt; and read back literally rather than as '<'.
                case '&':
                    escaped.append("&amp;");
                    break;
                case '<':
                    escaped.append("&lt;");
                    break;
                case '>':
                    escaped.append("&gt;");
                    break;
                case '"':
                    escaped.append("&quot;");
                    break;
                case '\'':
                    escaped.append("&apos;");
                    break;
                default:
                    escaped.append(c);
                    break;
            }
        }
        return escaped.toString();
    }
    
}
