/*
 * Reads device identity from android.os.Build: manufacturer and model joined by one space, and the
 * Android release string.
 */
package com.example.yelomerchantappp.Utils;

import android.os.Build;

public class DeviceUtil {
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }
}
