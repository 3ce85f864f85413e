/*
 * Holds the msg and returnCode of a password reset reply; toString joins the two with a space.
 */
package com.huawei.dsm.filemanager.account.login;

public class ResetPasswordJsonObject {
    public String msg;
    public String returnCode;

    @Override
    public String toString() {
        return msg + " " + returnCode;
    }
}
