/*
 * Builds and sends signed statistics requests. postRequest adds app, device and timing fields to
 * the caller's parameter map and turns it into a sorted key=value& string. It signs that string
 * with an uppercase MD5 that includes the stored sdkkey, then posts the URL-encoded form with the
 * sign appended. Which fields are added depends on whether the target URL equals the event URL
 * from UrlManage. The request is enqueued, so the result arrives on the given Callback.
 */
package com.dorvenix.app.statisticssdk.Utility;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpRequestClass{

    public static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");


    /**
     * OKhttp3异步POST请求，参数按键名排序后签名
     */
    public static void postRequest(Context context, String urlStr, HashMap<String, String> paramMap, Callback callback) {
        //创建okHttpClient对象
        OkHttpClient okHttpClient = new OkHttpClient();
        // A null or empty map is replaced by a new one, but a non-empty map passed in is changed
        // in place and keeps the added fields after the call.
        if (paramMap == null || paramMap.isEmpty()) {
            paramMap = new HashMap<>();
        }
        paramMap.put("sdk_appid", ShareFun.readData(context, "appid"));
        paramMap.put("api_version", "V20171212");
        // Only an exact string match with HOST_URL + EVENT gets the bundle and device fields;
        // every other URL, such as the device registration one, gets model and system instead.
        if (urlStr.equals(UrlManage.HOST_URL +UrlManage.EVENT)) {
            paramMap.put("app_bundle_id", context.getApplicationInfo().processName);
            paramMap.put("app_bundle_version", ShareFun.getVersionCode(context));
            paramMap.put("device_sign", ShareFun.readData(context, "dev_sign"));
            paramMap.put("sdk_version", "1.0.5");
        }else{
            paramMap.put("model", Build.MODEL);
            paramMap.put("system", "安卓" + Build.VERSION.RELEASE);
        }
        paramMap.put("app_distribution_channel", ChannelUtil.getChannel(context));
        paramMap.put("timestamp", ShareFun.getTimeStamp());
        paramMap.put("nonce_str", ShareFun.getRandomString(32));

        String mapStr = sortMapByKey(paramMap, false);

        // Signing uses the unencoded string, so sorted pairs a=1 and b=x y hash "a=1&b=x
        // y&key=<sdkkey>" while the body sent is "a=1&b=x%20y&sign=<hash>"; the trailing & on each
        // pair lets key= and sign= be appended directly.
        String md5Str = ShareFun.stringToMD5(mapStr + "key=" + ShareFun.readData(context, "sdkkey")).toUpperCase();
        // 签名用原值，发送的表单值经URL编码
        String postStr = sortMapByKey(paramMap, true) + "sign=" + md5Str;
        System.out.println("***********统计参数拼接完成***********" + postStr);
        RequestBody requestBody = RequestBody.create(FORM, postStr);
        //创建Request
        final Request request = new Request.Builder().url(urlStr).post(requestBody).cacheControl(new CacheControl.Builder().noStore().build()).build();
        //得到Call对象
        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
    }

    /**
     * 当HashMap中有数据时，对用参数name进行排序，返回字典序结果
     *
     * @param map
     * @param encode 为true时值经URL编码
     * @return
     */
    private static String sortMapByKey(Map<String, String> map, boolean encode) {
        if (map == null || map.isEmpty()) {
            return "";
        }
        Map<String, String> sort_map = new TreeMap<String, String>(new MapKeyComparator());
        sort_map.putAll(map);
        StringBuilder result_str = new StringBuilder();
        for (Map.Entry<String,String> entry : sort_map.entrySet()) {
            result_str.append(entry.getKey()).append("=").append(encode ? Uri.encode(entry.getValue()) : entry.getValue()).append("&");
        }
        return result_str.toString();

    }


}
