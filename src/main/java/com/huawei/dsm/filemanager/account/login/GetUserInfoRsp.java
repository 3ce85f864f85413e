/*
 * Holds the user-info reply as plain strings. It reads individual service switches from fixed
 * positions in the service flag string.
 */
package com.huawei.dsm.filemanager.account.login;

public class GetUserInfoRsp {
	private String resultCode;
	private String version;
	private String userID;
	private String mServiceFlag;

	public GetUserInfoRsp(){
		
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getUserID() {
		return userID;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * @return the serviceFlag
	 */
	public String getmServiceFlag() {
		return mServiceFlag;
	}

	public boolean isDsmHomeOpening() {
        // Reads index 5, the sixth character. For "0000011" that is '1', so the result is true.
        // The flag must be set and at least six characters long, otherwise charAt throws.
        final String dsmHomeOpeningFlag = String.valueOf(mServiceFlag.charAt(5));
        if (dsmHomeOpeningFlag.equals("1")) {
            return true;
        }
        return false;
    }

    public boolean isDsmOpening() {
        // Same test at index 6, the seventh character. For "0000010" that is '0', so the result is
        // false. Here the flag needs at least seven characters.
        final String dsmOpeningFlag = String.valueOf(mServiceFlag.charAt(6));
        if (dsmOpeningFlag.equals("1")) {
            return true;
        }
        return false;
    }


	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * @param mServiceFlag the mServiceFlag to set
	 */
	public void setmServiceFlag(String mServiceFlag) {
		this.mServiceFlag = mServiceFlag;
	}

	@Override
	public String toString() {
		return "GetUserInfoRsp [resultCode=" + resultCode + ", version="
				+ version + ", userID=" + userID +", mServiceFlag="+ mServiceFlag + "]";
	}


}
