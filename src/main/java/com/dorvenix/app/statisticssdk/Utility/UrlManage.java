/*
 * Holds the statistics host and the endpoint paths that callers append to it.
 */
package com.dorvenix.app.statisticssdk.Utility;

public class UrlManage {

    //相关地址
    public static String HOST_URL = "https://dev.sdkhost.example/sdk/statistic/";
    public static String EVENT = "event.html";
    public static String REG_DEVICE = "regDevice.html"; //设备注册
}
