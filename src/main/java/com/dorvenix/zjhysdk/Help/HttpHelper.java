/*
 * Sends signed requests to the user SDK endpoints. postRequest adds stored identity fields, a
 * timestamp, a nonce and a version to the caller's map, then signs the sorted unencoded pairs plus
 * the stored sdkkey with an uppercase MD5. It sends the encoded pairs with the sign appended, as a
 * GET query, a POST form or a PUT form. The extra fields are chosen by comparing the full URL
 * string with UrlManage paths. The call is enqueued, so results reach the Callback asynchronously,
 * and getInt reads leading digits from a string.
 */
package com.dorvenix.zjhysdk.Help;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpHelper {

    public static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");


    /**
     * OKhttp3异步请求，按请求类型(GET/POST/PUT)发送签名后的参数
     */
    public static void postRequest(Context context, String _urlStr, HashMap<String, String> _paramMap, String _urlType, Callback _callback) {
        // With a null context nothing is built or sent and the callback is never called.
        if (context != null){
            if (_paramMap == null || _paramMap.isEmpty()) {
                _paramMap = new HashMap<>();
            }
            OkHttpClient okHttpClient = new OkHttpClient();
            if(!ShareFun.readData(context, "appid").isEmpty() && !"".equals(ShareFun.readData(context, "appid"))){
                _paramMap.put("appid", ShareFun.readData(context, "appid"));
            }
            // reg_source and the channel are added only for the SMS login check, account
            // registration and visitor login URLs.
            if(_urlStr.equals(UrlManage.SDK_HOST_URL +UrlManage.SMS_LOGIN_CHECK)
                    || _urlStr.equals(UrlManage.SDK_HOST_URL +UrlManage.ACCOUNT_REG)
                    || _urlStr.equals(UrlManage.SDK_HOST_URL +UrlManage.VISITORS_LOGIN)
                    ){
                _paramMap.put("reg_source", ShareFun.readData(context, "reg_source"));
                _paramMap.put("distribution_channel", ChannelUtil.getChannel(context));
            }
            // For openid login the openid comes from the stored userinfo JSON; every other URL
            // gets the stored openid only when it is not empty.
            if(_urlStr.equals(UrlManage.SDK_HOST_URL +UrlManage.OPENID_LOGIN)){
                _paramMap.put("openid", String.valueOf(ShareFun.jsonStr2UserInfo(ShareFun.readData(context, "userinfo")).getData().getOpenid()));
            }else{
                if(!ShareFun.readData(context, "openid").isEmpty() && !"".equals(ShareFun.readData(context, "openid"))){
                    _paramMap.put("openid", ShareFun.readData(context, "openid"));
                }
            }

            _paramMap.put("timestamp", ShareFun.getTimeStamp());
            _paramMap.put("nonce_str", ShareFun.getRandomString(32));
            _paramMap.put("version", "V20180308");

            String _mapStr = sortMapByKey(_paramMap, false);
            // Values are hashed raw but sent encoded: with pairs a=1 and b=x y the hash covers
            // "a=1&b=x y&key=<sdkkey>" and the sent string is "a=1&b=x%20y&sign=<hash>".
            String _md5Str = ShareFun.stringToMD5(_mapStr + "key=" + ShareFun.readData(context, "sdkkey")).toUpperCase();
            // 签名用原值，查询串和表单中的值经URL编码
            String _postStr = sortMapByKey(_paramMap, true) + "sign=" + _md5Str;
            System.out.println("参数解析结果："+_postStr);
            RequestBody requestBody = RequestBody.create(FORM, _postStr);
            Request request = null;
            Call call = null;

            //根据请求类型来构建request
            switch (_urlType){
                case "GET":
                    System.out.println("请求方式：GET");
                    // GET places the whole signed string in the query after the question mark.
                    request = new Request.Builder().url(_urlStr + "?" + _postStr).get().cacheControl(new CacheControl.Builder().noStore().build()).build();
                    call = okHttpClient.newCall(request);
                    call.enqueue(_callback);
                    break;
                case "POST":
                    System.out.println("请求方式：POST");
                    request = new Request.Builder().url(_urlStr).post(requestBody).cacheControl(new CacheControl.Builder().noStore().build()).build();
                    call = okHttpClient.newCall(request);
                    call.enqueue(_callback);
                    break;
                case "PUT":
                    System.out.println("请求方式：PUT");
                    request = new Request.Builder().url(_urlStr).put(requestBody).cacheControl(new CacheControl.Builder().noStore().build()).build();
                    call = okHttpClient.newCall(request);
                    call.enqueue(_callback);
                    break;
            }
        }

    }

    /**
     * 当HashMap中有数据时，对传入的参数进行排序，返回字典序结果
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

    /**
     * 获取字符串开头的数字
     * @param str 原字符串
     * @return 数字
     */
    private static int getInt(String str){
        // Returns 0 when the string does not start with a digit, as with "abc", while "42px" gives
        // 42; a digit run too large for int, such as "99999999999", throws NumberFormatException,
        // which is caught and leaves 0.
        int result=0;
        Pattern p;
        Matcher m;
        try {
            p = Pattern.compile("^\\d+");
            m = p.matcher(str);
            if (m.find()) {
                result= Integer.valueOf(m.group());
            }
        }catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        return result;

    }

}
