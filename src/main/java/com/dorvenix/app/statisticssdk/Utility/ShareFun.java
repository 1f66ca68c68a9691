/*
 * Adds a separate prefs store, device registration parsing, the app version lookup and a
 * persistent device id to the account SDK's helpers.
 */
package com.dorvenix.app.statisticssdk.Utility;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * 统计SDK的公用方法：随机串、时间戳、md5和字段转换沿用帐号SDK的；本地存储用统计SDK自己的文件，
 * 两个SDK都保存"appid"和"sdkkey"，互不影响
 */
public class ShareFun extends com.dorvenix.zjhysdk.Help.ShareFun {

    /**
     * Static methods are hidden, not overridden, so only calls made through this class name reach
     * this store; calls through the account SDK's ShareFun still use zjhysdk.
     */
    private static final String PREFS_NAME = "statisticssdk";

    public static Boolean saveData(Context context, String value, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String readData(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static RegDeviceModel jsonStr2regModel(String jsonStr) {
        // Uses the inherited protected parser, so unparsable text yields a model whose msg is the
        // parse error and whose err_code is -1.
        return new RegDeviceModel(toJsonObject(jsonStr));
    }

    /**
     * 应用的版本号
     */
    public static String getVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A missing package gives an empty string instead of an exception.
            return "";
        }
    }

    /**
     * 设备标识：第一次调用时生成并保存，之后每次相同
     */
    public static String madeDeviceID(Context context) {
        String deviceId = readData(context, "device_id");
        // A new UUID is made only when the stored id is empty, so clearing this store gives a new
        // id on the next call.
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            saveData(context, deviceId, "device_id");
        }
        return deviceId;
    }
}
