package com.norretia.cash.util;

import android.content.Context;
import android.widget.Toast;

import java.io.IOException;

public class ToastUtil {

    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }

    /**
     * For an HTTP answer the app cannot use.
     */
    public static void showServerErrToast(Context context) {
        showToast(context, "服务器异常，请稍后重试", Toast.LENGTH_SHORT);
    }

    /**
     * For a failed call: network errors and unreadable answers get their own message. A call
     * cancelled because its screen closed shows nothing.
     */
    public static void showThrowableToast(Context context, Throwable t) {
        if ("Canceled".equals(t.getMessage())) {
            return;
        }
        if (t instanceof IOException) {
            showToast(context, "网络异常，请检查网络", Toast.LENGTH_SHORT);
        } else {
            showServerErrToast(context);
        }
    }
}
