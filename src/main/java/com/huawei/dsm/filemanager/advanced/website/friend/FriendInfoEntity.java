package com.huawei.dsm.filemanager.advanced.website.friend;

import java.io.Serializable;

public class FriendInfoEntity implements Serializable, Comparable {

    public static final int TYPE_VIEW = 0;
    public static final int TYPE_SPAREATOR = 1;
    public static final int TYPE_COUNT = 2;

    private static final long serialVersionUID = 1L;
    public String uid;
    public String logo;
    public String friendFlag;
    public String grade;
    public String name;
    public String signature;
    public String status;
    public String nickname;
    public String phoneNo;
    public String attentionFlag;
    public SortInfo sortInfo;

    /**
     * Only TYPE_VIEW entries can be equal; separators never equal anything, themselves included.
     */
    int type = TYPE_VIEW;

    /**
     * Returns 0 when either sortInfo is missing, so such entries keep their relative order in a
     * stable sort.
     */
    public int compareTo(final FriendInfoEntity another) {
        if (another != null && sortInfo != null && another.sortInfo != null) {
            return sortInfo.compareTo(another.sortInfo);
        }
        return 0;
    }

    @Override
    public int compareTo(final Object another) {
        // Throws ClassCastException for any object that is not a FriendInfoEntity.
        return compareTo((FriendInfoEntity)another);
    }

    /**
     * 校验名字拼音首字母是否符合要求
     * 
     * @param key
     * @return
     */
    private boolean checkPinyin(final String key) {
        return sortInfo != null && sortInfo.containsSearchKey(key);
    }

    public boolean containsSearchKey(final String key) {
        // An entry without a uid or name never matches, even when its pinyin would.
        if (uid == null || name == null) {
            return false;
        }
        return uid.indexOf(key) > -1 || name.indexOf(key) > -1 || checkPinyin(key);
    }

    @Override
    public boolean equals(final Object o) {
        if (o != null && o instanceof FriendInfoEntity) {
            final FriendInfoEntity obj = (FriendInfoEntity)o;
            // Equality uses uid; entries typed in by hand have no uid and compare by phone
            // number. hashCode is not overridden, so equal entries can hash differently.
            if (uid == null || obj.uid == null) {
                return uid == null && obj.uid == null && phoneNo != null && phoneNo.equals(obj.phoneNo);
            }
            if (type == TYPE_VIEW) {
                return uid.equals(obj.uid);
            }
        }
        return false;
    }

    /**
     * @return the friendName
     */
    public String getName() {
        return name;
    }

    /**
     * @return the phoneNo
     */
    public String getPhoneNo() {
        return phoneNo;
    }

    /**
     * @return the uid
     */
    public String getUid() {
        return uid;
    }
    /**
     * @param friendName the friendName to set
     */
    public void setName(final String friendName) {
        this.name = friendName;
    }

    /**
     * @param phoneNo the phoneNo to set
     */
    public void setPhoneNo(final String phoneNo) {
        this.phoneNo = phoneNo;
    }

    /**
     * @param uid the uid to set
     */
    public void setUid(final String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "FriendInfoEntity [name=" + name + ", phoneNo=" + phoneNo + ", type=" + type
                + ", uid=" + uid + "]";
    }

}
