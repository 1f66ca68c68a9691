/*
 * Groups the account SDK's static helpers around one private prefs store, reflective field-to-map
 * conversion and lenient JSON reply parsing. The parser is protected so that subclasses can build
 * their own reply models on it.
 */
package com.dorvenix.zjhysdk.Help;

import android.content.Context;

import com.dorvenix.zjhysdk.Login.GetCodeInfo;
import com.dorvenix.zjhysdk.Login.UserInfoModel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公用方法：本地存储、参数转换、签名
 */
public class ShareFun {

    private static final String PREFS_NAME = "zjhysdk";
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    /**
     * One SecureRandom is shared by every getRandomString call.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 保存数据，注意参数顺序：先值后键
     */
    public static Boolean saveData(Context context, String value, String key) {
        // commit() writes synchronously and reports success as its result.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * 读取数据，没有时返回""
     */
    public static String readData(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * 对象的字段按字段名转为map，值为null的字段不放入
     */
    public static HashMap<String, String> objectToMap(Object object) throws IllegalAccessException {
        HashMap<String, String> map = new HashMap<>();
        // getDeclaredFields covers only the object's own class, so inherited fields are left out;
        // for a UserInfoModel, err_code and msg from GetCodeInfo would be missing.
        for (Field field : object.getClass().getDeclaredFields()) {
            // Static fields belong to the class, not the object, so they are skipped.
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            // Needed because fields are usually private; without it field.get throws
            // IllegalAccessException.
            field.setAccessible(true);
            Object value = field.get(object);
            if (value != null) {
                // String.valueOf turns numbers and booleans into text; for example, an int 5
                // becomes "5".
                map.put(field.getName(), String.valueOf(value));
            }
        }
        return map;
    }

    public static UserInfoModel jsonStr2UserInfo(String jsonStr) {
        return new UserInfoModel(toJsonObject(jsonStr));
    }

    public static GetCodeInfo jsonStr2CodeInfo(String jsonStr) {
        return new GetCodeInfo(toJsonObject(jsonStr));
    }

    /**
     * 解析服务器返回的json，无法解析时以错误信息作为msg
     */
    protected static JSONObject toJsonObject(String jsonStr) {
        try {
            return new JSONObject(jsonStr);
        } catch (JSONException e) {
            // The fallback has no err_code, so GetCodeInfo reads -1 for it and the caller sees the
            // parse error as msg.
            return new JSONObject(Collections.singletonMap("msg", e.getMessage()));
        }
    }

    /**
     * 时间戳(秒)
     */
    public static String getTimeStamp() {
        // Whole seconds, truncated: 12345 ms gives "12".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 由字母和数字组成的随机字符串
     */
    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 62 letters and digits. A length of 0
            // gives "", and a negative length throws from the StringBuilder constructor.
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * 32位小写md5
     */
    public static String stringToMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            // %032x pads back to 32 digits the leading zeros that BigInteger drops.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5, which becomes
        // 5 px rather than 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
