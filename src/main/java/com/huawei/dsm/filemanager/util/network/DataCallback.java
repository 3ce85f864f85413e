/*
 * Callback receiving an untyped data object tagged with an integer type.
 */
package com.huawei.dsm.filemanager.util.network;

public interface DataCallback {
    void setData(int type, Object data);

}
