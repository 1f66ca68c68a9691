package com.dorvenix.app.statisticssdk.Utility;

/**
 * 渠道工具，与帐号SDK读取同一个渠道名
 */
public class ChannelUtil extends com.dorvenix.zjhysdk.Help.ChannelUtil {
}
