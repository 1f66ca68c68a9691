/*
 * Stores the app ID, SDK key and registration source through ShareFun under the keys HttpHelper
 * reads back when signing requests, and exposes the channel name; the holder class creates the
 * single instance lazily on first getInstance.
 */
package com.dorvenix.zjhysdk;

import android.content.Context;

import com.dorvenix.zjhysdk.Help.ChannelUtil;
import com.dorvenix.zjhysdk.Help.ShareFun;

public class SDKRegister {

    // 静态内部类实现单例
    private static class SingletonHolder {
        static final SDKRegister INSTANCE = new SDKRegister();
    }

    // 获得实例
    public static SDKRegister getInstance() {
        return SDKRegister.SingletonHolder.INSTANCE;
    }

    private SDKRegister() {
    }

    // 此方法可以在单例失效的时候通过反序列化的方式来重新得到单例
    private Object readResolve() {
        return getInstance();
    }

    public Boolean registerSDK(Context context, String appID, String sdkKey, String reg_source){
        Boolean isSuccess = false;
        // Nothing is saved unless all four arguments are non-null and the three strings are
        // non-empty, and the returned value is the result of the reg_source save alone.
        if (context != null && appID != null && sdkKey !=null && reg_source != null){
            if (!"".equals(appID) && !"".equals(sdkKey) && !"".equals(reg_source)){
                ShareFun.saveData(context,appID,"appid");
                ShareFun.saveData(context,sdkKey,"sdkkey");
                isSuccess = ShareFun.saveData(context,reg_source,"reg_source");
            }
        }
        return isSuccess;
    }

    /**
     * 获取渠道名称(单独获取，具体用法请查看ChannelUtil类)
     * @param context
     */
    public String getChannelName(Context context){
        return ChannelUtil.getChannel(context);
    }




}
