package com.norretia.cash.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * The IMEI of each SIM slot. A value the system does not give (no slot, no permission) is null.
 */
public class TelephonyInfo {

    private String mImeiSIM1;
    private String mImeiSIM2;

    private TelephonyInfo() {
    }

    /**
     * Reads both slots; needs READ_PHONE_STATE.
     */
    public static TelephonyInfo getInstance(Context context) {
        TelephonyInfo info = new TelephonyInfo();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                info.mImeiSIM1 = tm.getDeviceId(0);
                info.mImeiSIM2 = tm.getDeviceId(1);
            } else {
                info.mImeiSIM1 = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            // Android 10+ keeps device ids from ordinary apps
        }
        return info;
    }

    /**
     * The IMEIs present, joined by a comma; empty when there is none.
     */
    public String getImeis() {
        StringBuilder builder = new StringBuilder();
        if (mImeiSIM1 != null) {
            builder.append(mImeiSIM1);
        }
        if (mImeiSIM2 != null) {
            if (mImeiSIM1 != null) {
                builder.append(",");
            }
            builder.append(mImeiSIM2);
        }
        return builder.toString();
    }
}
