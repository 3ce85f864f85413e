package com.huawei.dsm.filemanager.local.util;

/**
 * 触控图像监听接口
 */
public interface TouchViewListener {

    /**
     * 点击事件会触发
     * @param touchView 被点击的视图
     */
    public void onSingleTap(TouchView touchView);
}
