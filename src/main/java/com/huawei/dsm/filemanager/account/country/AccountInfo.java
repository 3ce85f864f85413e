package com.huawei.dsm.filemanager.account.country;

/**
 * One country of the country code list: password = code, userAccount = Chinese name,
 * accountType = English name.
 */
public class AccountInfo
{
    private String password;

    private String userAccount;

    private String accountType;

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getUserAccount()
    {
        return userAccount;
    }

    public void setUserAccount(String userAccount)
    {
        this.userAccount = userAccount;
    }

    public String getAccountType()
    {
        return accountType;
    }

    public void setAccountType(String accountType)
    {
        this.accountType = accountType;
    }
}
