/*
 * Reads the channel name from the application's manifest meta-data.
 */
package com.dorvenix.zjhysdk.Help;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道工具：渠道名写在AndroidManifest.xml中application的meta-data "CHANNEL"里
 */
public class ChannelUtil {

    private static final String CHANNEL_KEY = "CHANNEL";

    /**
     * 获取打包时的渠道名，没有时返回""
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // A channel value that the manifest parses as a number is stored as an Integer,
                // and getString then falls back to "".
                return info.metaData.getString(CHANNEL_KEY, "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when there is no meta-data or the package lookup fails.
        return "";
    }
}
