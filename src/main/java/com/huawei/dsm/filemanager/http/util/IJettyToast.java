package com.huawei.dsm.filemanager.http.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;

/**
 * Shows toasts that use the custom service toast layout.
 */
public class IJettyToast {

    /**
     * Show a short toast
     * @param resId string Id
     */
    public static void showQuickToast(Context con, int resId) {
        showToast(con, resId, Toast.LENGTH_SHORT);
    }

    /**
     * Show a long toast
     * @param resId string Id
     */
    public static void showServiceToast(Context con, int resId) {
        showToast(con, resId, Toast.LENGTH_LONG);
    }

    /**
     * Show a toast with the custom layout for the given duration
     * @param con Context
     * @param resId string Id
     * @param duration show time
     */
    private static void showToast(Context con, int resId, int duration) {
        LayoutInflater li = LayoutInflater.from(con);
        View view = li.inflate(R.layout.service_toast, null);
        TextView toastText = (TextView) view.findViewById(R.id.message);
        toastText.setText(resId);

        Toast toastStart = new Toast(con);
        toastStart.setDuration(duration);
        toastStart.setView(view);
        toastStart.show();
    }
}
