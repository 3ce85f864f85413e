/*
 * Static helpers for starting uploads: filtering paths by a type code, formatting the current
 * time, making sure the user is logged in, and splitting files into size-capped upload requests.
 * ensureLoggedIn either tells the ProgressListener 0 at once when a sync account and token exist,
 * opens LoginActivity for a result, or builds an RcsLoginHeader from the saved password and hands
 * it to RcsLoginHelper. uploadInBatches groups paths in order under a 104857600-byte cap and
 * creates one WebSiteUploadAdapter per group. The login paths cast context to Activity, so callers
 * must pass one.
 */
package com.huawei.dsm.filemanager.upload.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.account.login.LoginActivity;
import com.huawei.dsm.filemanager.account.login.LoginLogic;
import com.huawei.dsm.filemanager.account.login.RcsLoginHeader;
import com.huawei.dsm.filemanager.account.login.RcsLoginHelper;
import com.huawei.dsm.filemanager.account.login.TokenAuthorization;
import com.huawei.dsm.filemanager.advanced.website.WebSiteActivity;
import com.huawei.dsm.filemanager.advanced.website.WebSiteUploadAdapter;
import com.huawei.dsm.filemanager.upload.UploadManager;
import com.huawei.dsm.filemanager.util.CredentialEncoder;
import com.huawei.dsm.filemanager.util.model.UploadRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * 文件上传帮助类
 */
public class UploadHelper {
    
    /**
     * 按类型过滤文件
     * @param localAllList
     * @param ctype
     * @return ArrayList
     */
    public static ArrayList filterByType(ArrayList localAllList, int ctype) {
        // Codes 1, 3 and 4 select .jpg, .3gp and .amr; matching uses endsWith and is
        // case-sensitive, so photo.JPG is not kept for code 1.
        ArrayList list = new ArrayList();
        String fileType = "";

        if (ctype == 1) {
            fileType = ".jpg";
        } else if (ctype == 3) {
            fileType = ".3gp";
        } else if (ctype == 4) {
            fileType = ".amr";
        }
        // A null list gives an empty result; elements must be Strings or the cast throws.
        if (localAllList != null) {
            Iterator i = localAllList.iterator();
            for (; i.hasNext();) {
                String q = (String) i.next();

                if (q.endsWith(fileType)) {

                    list.add(q);

                }
            }

        }

        return list;

    }

    /**
     * 获取当前时间
     * @return String
     */
    public static String currentTime() {
        Date date = new Date();
        // HH:mm gives 24-hour time in the default time zone, e.g. 14:05; a formatter made per call
        // means no SimpleDateFormat instance is shared between threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return dateFormat.format(date);
    }

    /**
     * 确认登录
     * @param context
     * @param progressListener void
     */
    public static void ensureLoggedIn(Context context, ProgressListener progressListener) {

        ContentValues sync = LoginLogic.getInstance().getSyncAccount(context);
        // Every login launch uses request code 20, which the calling activity receives in
        // onActivityResult.
        Intent login = new Intent(context, LoginActivity.class);
        login.setAction("com.huawei.dsm.filemanager.upload");
        // Login is needed when there is no sync account or the stored token id is empty.
        if (sync == null || TokenAuthorization.getTokenID().equals("")) {

            if (sync != null) {
                // With a saved password: if WebSiteActivity has no account id yet, LoginActivity
                // opens with the saved credentials and auto_login set; otherwise the header is
                // filled in and RcsLoginHelper is constructed directly.
                if (null != sync.getAsString("password")) {
                    String username = sync.getAsString("username");
                    String pwd = sync.getAsString("password");
                    String msdn = sync.getAsString("msdn");
                    if (WebSiteActivity.getAccountID().equals("")) {

                        Bundle bundle = new Bundle();
                        bundle.putString("username", username);
                        bundle.putString("password", pwd);
                        bundle.putString("msdn", msdn);
                        bundle.putBoolean("auto_login", true);
                        login.putExtras(bundle);
                        ((Activity) context).startActivityForResult(login, 20); // 需要重新登录

                    } else {
                        if (sync.getAsString("password") != null) {
                            // The header user comes from WebSiteActivity's account id rather than
                            // the saved username, while password and secinfo are derived from the
                            // saved password.
                            RcsLoginHeader header = new RcsLoginHeader();
                            // 登录用户名
                            header.user = WebSiteActivity.getAccountID();
                            // 用户登录密码
                            header.password = pwd;

                            // 随机数
                            header.random = new StringBuilder(String.valueOf(System.currentTimeMillis()))
                                    .toString();

                            // 验证信息
                            header.secinfo = CredentialEncoder.encode(pwd);

                            // 版本信息
                            header.version = "1.1";

                            // 客户端类型
                            header.clienttype = "44";

                            // PIN标识类型
                            header.pintype = "0";

                            // 用户类型
                            header.usertype = "0";

                            // 请求IP
                            header.requestip = "203.0.113.10";

                            // 设备类型
                            header.devtype = "22000";

                            header.vcStr = "";

                            header.deviceID = LoginLogic.getInstance().getDeviceID(context);

                            if (header != null && !TextUtils.isEmpty(header.toString())) {
                                new RcsLoginHelper(context, header, progressListener);
                            }

                        }
                    }
                } else { // 无保存密码的情况下

                    ((Activity) context).startActivityForResult(login, 20);
                }

            } else {
                // 无登录信息情况下
                ((Activity) context).startActivityForResult(login, 20);

            }

        } else { // 有保存的Token 取Token
            // A token is already held, so the listener gets 0 without any login step.
            progressListener.setData(0);
        }

    }

    /**
     * 成批上传文件
     * @param context
     * @param type
     * @param uploadPictures
     * @param path
     * @param progressListener void
     */
    public static void uploadInBatches(final Context context, String type, ArrayList uploadPictures,
            String path, final ProgressListener progressListener) {
        boolean needToast = false;
        final UploadManager manager = UploadManager.getInstance();
        // Batch size counts the new files plus the tasks the manager already holds, e.g. 3 new
        // files with 2 existing tasks give 5.
        manager.setBatchSize(uploadPictures.size() + manager.getTasks().size());
        int fileSize = 0;
        ArrayList picArrayList = new ArrayList();

        // Walks paths in order, summing sizes, and sends the pending group once adding the next
        // file would reach the cap, e.g. sizes 60000000, 50000000 and 10000000: 60000000+50000000
        // passes 104857600, so file 0 goes alone, then files 1 and 2 (60000000 in total) go
        // together at the end.
        for (int i = 0; i < uploadPictures.size(); i++) {

            fileSize += new File((String) uploadPictures.get(i)).length();
            picArrayList.add(uploadPictures.get(i));

            // At the last file the pending group is sent only if its total is within the cap;
            // otherwise it is dropped without an upload.
            if (i == uploadPictures.size() - 1) { // 最后一个的处理

                // 超过上限时不再上传
                if (fileSize <= 104857600) {
                    needToast = true;
                    Log.i("evening", "upload one");
                    UploadRequest request = new UploadRequest(WebSiteActivity.getAccountID(), picArrayList, path);
                    new WebSiteUploadAdapter(context, request, progressListener);
                }
                break;
            } else { // 非最后一个的处理
                // 比较后面一个的大小，有可以大于的，先走最后一个。
                if (fileSize <= 104857600
                        && fileSize + new File((String) uploadPictures.get(i + 1)).length() >= 104857600L) {
                    needToast = true;
                    Log.i("evening", "upload one MAX_UPLOAD");
                    UploadRequest request = new UploadRequest(WebSiteActivity.getAccountID(), picArrayList,
                            path);
                    new WebSiteUploadAdapter(context, request, progressListener);
                    // 清空，本本多余的值
                    picArrayList.clear();
                    // The next file starts a fresh group with a zero total.
                    fileSize = 0;
                } else if (fileSize > 104857600) {
                    // 超过上限时不再上传
                    picArrayList.clear();
                    // Reached only when one file by itself exceeds the cap, because a group is
                    // flushed before it could pass the cap; that file is skipped and counting
                    // restarts.
                    fileSize = 0;
                }

            }
        }

        // The toast appears once if at least one request was created, however many groups were
        // sent.
        if (needToast) {
            Toast.makeText(context, R.string.upload_add_item, Toast.LENGTH_SHORT).show();
        }
    }
}
