package com.dorvenix.app.statisticssdk.Utility;

/**
 * 参数名排序，与帐号SDK相同
 */
public class MapKeyComparator extends com.dorvenix.zjhysdk.Help.MapKeyComparator {
}
