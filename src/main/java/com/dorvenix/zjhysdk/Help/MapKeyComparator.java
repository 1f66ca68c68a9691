/*
 * Orders keys by String.compareTo, so uppercase letters sort before lowercase ones.
 */
package com.dorvenix.zjhysdk.Help;

import java.util.Comparator;

/**
 * 参数名按字符串排序，用于签名
 */
public class MapKeyComparator implements Comparator<String> {
    @Override
    public int compare(String str1, String str2) {
        return str1.compareTo(str2);
    }
}
