package com.huawei.dsm.filemanager.account.login;

/**
 * Request fields for the account check; toString renders them as a CheckAccountReq XML document.
 */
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
        // Values are appended without XML escaping; a null field appears as the text "null" inside
        // its element.
        StringBuffer checkAccountRequest = new StringBuffer();
        // Includes the declaration and newlines, so this output is a complete document, not a
        // fragment.
        checkAccountRequest.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> ");
        checkAccountRequest.append("\n<");
        checkAccountRequest.append("CheckAccountReq");
        checkAccountRequest.append(">\n");
        
        checkAccountRequest.append("<");
        checkAccountRequest.append("version");
        checkAccountRequest.append(">");
        checkAccountRequest.append(version);
        checkAccountRequest.append("</");
        checkAccountRequest.append("version");
        checkAccountRequest.append(">\n");
        
        checkAccountRequest.append("<");
        checkAccountRequest.append("accountType");
        checkAccountRequest.append(">");
        checkAccountRequest.append(accountType);
        checkAccountRequest.append("</");
        checkAccountRequest.append("accountType");
        checkAccountRequest.append(">\n");
        
        checkAccountRequest.append("<");
        checkAccountRequest.append("userAccount");
        checkAccountRequest.append(">");
        checkAccountRequest.append(userAccount);
        checkAccountRequest.append("</");
        checkAccountRequest.append("userAccount");
        checkAccountRequest.append(">\n");
        
        checkAccountRequest.append("</");
        checkAccountRequest.append("CheckAccountReq");
        checkAccountRequest.append(">\n");
        
        return checkAccountRequest.toString();
    }
    
}
