/*
 * Parses the friend-list XML response into a FriendListInfo. startElement creates the result on
 * GetDSMFriendsListRsp and a fresh FriendInfoEntity on each item. endElement copies each field's
 * trimmed text into the current entity and appends the entity when its item closes. Elements must
 * arrive in this nesting, or the field assignments reach a null entity.
 */
package com.huawei.dsm.filemanager.advanced.website.friend;

import com.huawei.dsm.filemanager.util.model.BaseInfo;
import com.huawei.dsm.filemanager.util.xml.BaseXmlHandler;

import org.xml.sax.Attributes;

public class FriendListHandler extends BaseXmlHandler {

    /**
     * Returned by getInfo; it stays null until the response's root element has started.
     */
    public FriendListInfo mFriendListInfo;

    public FriendInfoEntity mFriendInfo;

    @Override
	public void endElement(String namespaceURI, String localName, String qName) {
        // Matching is by localName, and each branch stores the text gathered in the inherited
        // currentValue for the element just closed.
        if ("uid".equals(localName)) {
            mFriendInfo.uid = currentValue.trim();

        } else if ("logo".equals(localName)) {
            mFriendInfo.logo = currentValue.trim();

        } else if ("name".equals(localName)) {
            mFriendInfo.name = currentValue.trim();

        } else if ("status".equals(localName)) {
            mFriendInfo.status = currentValue.trim();

        } else if ("nickname".equals(localName)) {
            mFriendInfo.nickname = currentValue.trim();

        } else if ("grade".equals(localName)) {
            mFriendInfo.grade = currentValue.trim();

        } else if ("signature".equals(localName)) {
            mFriendInfo.signature = currentValue.trim();

        } else if ("attentionFlag".equals(localName)) {
            mFriendInfo.attentionFlag = currentValue.trim();

        } else if ("friendFlag".equals(localName)) {
            mFriendInfo.friendFlag = currentValue.trim();

        } else if ("item".equals(localName)) {
            mFriendListInfo.firndList.add(mFriendInfo);

        } else if ("phoneNum".equals(localName)) {
            mFriendInfo.phoneNo = currentValue.trim();
        }
        // Called after every closing tag, whether or not it matched a field.
        reset();
    }

    @Override
    public BaseInfo getInfo() {
        return mFriendListInfo;
    }

    @Override
	public String getRequestWhat() {
        return null;
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) {
        if ("GetDSMFriendsListRsp".equals(localName)) {
            this.mFriendListInfo = new FriendListInfo();
        } else if ("item".equals(localName)) {
            this.mFriendInfo = new FriendInfoEntity();
        }
    }

}
