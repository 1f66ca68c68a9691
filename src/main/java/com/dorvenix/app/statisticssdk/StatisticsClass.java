/*
 * Collects game analytics events and posts them to a server through one shared instance.
 * registerSDK stores appid and sdkkey through ShareFun and, while no dev_sign is stored, posts the
 * screen size and a device ID so that the server's sign can be saved. Each event method fills a
 * StatisticsInfo with an event type plus the role and user fields. It may also add an
 * EventPackageInfo with event-specific data, then hands both to eventStatistics, which flattens
 * them into string parameters and posts them asynchronously. Network callbacks are posted to the
 * main looper before they show Toasts or store data.
 */
package com.dorvenix.app.statisticssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.dorvenix.app.statisticssdk.Utility.HttpRequestClass;
import com.dorvenix.app.statisticssdk.Utility.RegDeviceModel;
import com.dorvenix.app.statisticssdk.Utility.ShareFun;
import com.dorvenix.app.statisticssdk.Utility.UrlManage;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 统计SDK入口类
 */
public class StatisticsClass {

    /**
     * Computed once when the class is initialized, so every event sent during one process run
     * carries the same event_id. A new value comes only after a restart.
     */
    private static final String event_id = ShareFun.getRandomString(10);

    /**
     * 单例 内部类
     */
    private static class SingletonHolder {
        /**
         * The JVM initializes this holder on the first getInstance call and runs that
         * initialization once, so concurrent first callers all receive the same instance without
         * explicit locking.
         */
        static final StatisticsClass INSTANCE = new StatisticsClass();
    }

    /**
     * 对外提供的静态方法入口
     *
     * @return
     */
    public static StatisticsClass getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 私有化构造函数
     */
    private StatisticsClass() {
    }

    /**
     * 防止反序列化创建新的对象
     *
     * @return
     */
    private Object readResolve() {
        return getInstance();
    }

    /*********以下为公用方法***************/
    /**
     * 注册
     * @param context
     * @param appid
     * @param sdkkey
     * @return
     */
    public Boolean registerSDK(Context context,String appid, String sdkkey){
        // The result reflects only the argument checks. It is true once the values are stored and
        // the device request is started, before any server answer. A null context, or a null or
        // empty appid or sdkkey, gives false and stores nothing.
        Boolean isSuccess = false;
        if( context != null &&
                appid != null && sdkkey != null && !"".equals(appid) && !"".equals(sdkkey)){
            ShareFun.saveData(context,appid,"appid");
            ShareFun.saveData(context,sdkkey,"sdkkey");
            // Called on every successful registration, but it sends a request only while no
            // dev_sign is stored.
            regDevice(context);
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * dev_sign 检查 及 注册
     * @param context
     */
    private void regDevice(Context context){
        String dev_sign_string = ShareFun.readData(context,"dev_sign");
        // A successful registration saves a sign, and that sign makes later calls skip the
        // request. A failed attempt leaves dev_sign empty, so the next registerSDK tries again.
        if(dev_sign_string == null || "".equals(dev_sign_string)){
            DisplayMetrics dm = context.getResources().getDisplayMetrics();

            HashMap<String, String> params_map = new HashMap<String, String>();
            // Pixel sizes are sent as decimal strings; for example, a 1080 by 2340 screen sends
            // "1080" and "2340". Together with code_package, these three keys make up the whole
            // request.
            params_map.put("screen_width",String.valueOf(dm.widthPixels));
            params_map.put("screen_height",String.valueOf(dm.heightPixels));
            params_map.put("code_package",ShareFun.madeDeviceID(context));

            //异步任务
            HttpRequestClass.postRequest(context, UrlManage.HOST_URL+UrlManage.REG_DEVICE,params_map, new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context,e.getMessage(),Toast.LENGTH_LONG).show();
                        }
                    });
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final int code = response.code();
                    // The body is read here, on the callback thread, because string() blocks and
                    // can consume the stream only once. Only the finished string and the code
                    // cross to the main thread.
                    final String responseStr = response.body().string();
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 200){
                                RegDeviceModel regDeviceModel = ShareFun.jsonStr2regModel(responseStr);
                                // The sign is saved only when err_code is 0, and that saved
                                // dev_sign is what stops regDevice from sending again. Any other
                                // err_code shows the server's msg and stores nothing.
                                if(regDeviceModel.getErr_code() == 0){
                                    ShareFun.saveData(context,regDeviceModel.getData().getDevice_sign(),"dev_sign");
                                }else {
                                    Toast.makeText(context,regDeviceModel.getMsg(),Toast.LENGTH_LONG).show();
                                }
                            }else {
                                // The Toast text is the reason phrase followed directly by
                                // "response code:" and the number; for example, a 404 with reason
                                // Not Found shows "Not Foundresponse code:404".
                                Toast.makeText(context,response.message() + "response code:" + response.code(),Toast.LENGTH_LONG).show();
                            }

                        }
                    });
                }
            });
        }


    }


    /**
     * 安装事件
     * @param context
     */
    public void setInstallAction(Context context){
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.setEvent_type("INSTALL");
        // Every role and user field of the install event is sent as "0". Passing null for the
        // package makes eventStatistics send event_package as "[]".
        statisticsInfo.setRole_id("0");
        statisticsInfo.setRole_nickname("0");
        statisticsInfo.setRole_level("0");
        statisticsInfo.setRole_server_id("0");
        statisticsInfo.setUser_platform("0");
        statisticsInfo.setUser_platform_uid("0");
        eventStatistics(context, statisticsInfo,null);
    }

    /**
     * 登录事件
     * 支持登录的时候使用
     * @param context
     * @param role_id
     * @param role_nickname
     * @param role_level
     * @param role_server_id
     * @param user_platform
     * @param user_platform_uid
     */
    public void setLoginAction(Context context,
                               String role_id, String role_nickname, String role_level,String role_server_id,
                               String user_platform, String user_platform_uid) {
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.setEvent_type("LOGIN");
        statisticsInfo.setRole_id(role_id);
        statisticsInfo.setRole_nickname(role_nickname);
        statisticsInfo.setRole_level(role_level);
        statisticsInfo.setRole_server_id(role_server_id);
        statisticsInfo.setUser_platform(user_platform);
        statisticsInfo.setUser_platform_uid(user_platform_uid);
        // With no package info, event_package goes out as "[]". The caller's strings are passed
        // through unchecked and may be null.
        eventStatistics(context,statisticsInfo,null);
    }

    /**
     * 退出事件
     * 在支持数据采集的服退出事件
     * @param context
     * @param role_id
     * @param role_nickname
     * @param role_level
     * @param role_server_id
     * @param user_platform
     * @param user_platform_uid
     */
    public void setExitAction(Context context,
                              String role_id, String role_nickname, String role_level,String role_server_id,
                              String user_platform, String user_platform_uid) {
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        // Sends the same fields as the login event; only event_type differs.
        statisticsInfo.setEvent_type("EXIT");
        statisticsInfo.setRole_id(role_id);
        statisticsInfo.setRole_nickname(role_nickname);
        statisticsInfo.setRole_level(role_level);
        statisticsInfo.setRole_server_id(role_server_id);
        statisticsInfo.setUser_platform(user_platform);
        statisticsInfo.setUser_platform_uid(user_platform_uid);
        eventStatistics(context,statisticsInfo,null);
    }

    /**
     * 等级升级
     * @param role_id
     * @param role_nickname
     * @param role_level
     * @param role_server_id
     * @param user_platform
     * @param user_platform_uid
     */
    public void setLevelAction(Context context,
                               String role_id, String role_nickname, String role_level,String role_server_id,
                               String user_platform, String user_platform_uid) {
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.setEvent_type("LEVEL");
        statisticsInfo.setRole_id(role_id);
        statisticsInfo.setRole_nickname(role_nickname);
        statisticsInfo.setRole_level(role_level);
        statisticsInfo.setRole_server_id(role_server_id);
        statisticsInfo.setUser_platform(user_platform);
        statisticsInfo.setUser_platform_uid(user_platform_uid);

        EventPackageInfo eventPackageInfo = new EventPackageInfo();
        // The level is sent twice: as role_level in the top-level parameters and again as level
        // inside the event_package JSON.
        eventPackageInfo.setLevel(role_level);

        eventStatistics(context,statisticsInfo,eventPackageInfo);
    }

    /**
     * 充值
     * @param context
     * @param role_id
     * @param role_nickname
     * @param role_level
     * @param role_server_id
     * @param user_platform
     * @param user_platform_uid
     * @param amount 金额
     * @param source 来源
     * @param subject 内容
     * @param payment 支付方式
     */
    public void setRechargeAction(Context context,
                                  String role_id, String role_nickname, String role_level,String role_server_id,
                                  String user_platform, String user_platform_uid,String amount,String source,String subject,String payment) {
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.setEvent_type("RECHARGE");
        statisticsInfo.setRole_id(role_id);
        statisticsInfo.setRole_nickname(role_nickname);
        statisticsInfo.setRole_level(role_level);
        statisticsInfo.setRole_server_id(role_server_id);
        statisticsInfo.setUser_platform(user_platform);
        statisticsInfo.setUser_platform_uid(user_platform_uid);

        EventPackageInfo eventPackageInfo = new EventPackageInfo();
        // The recharge fields stay strings and are neither parsed nor checked here, so text such
        // as "6.00" is sent exactly as given.
        eventPackageInfo.setAmount(amount);
        eventPackageInfo.setSource(source);
        eventPackageInfo.setSubject(subject);
        eventPackageInfo.setPayment(payment);

        eventStatistics(context,statisticsInfo,eventPackageInfo);
    }

    /**
     * 获取道具
     * @param context
     * @param role_id
     * @param role_nickname
     * @param role_level
     * @param role_server_id
     * @param user_platform
     * @param user_platform_uid
     * @param code
     * @param source
     * @param type
     */
    public void setPackageAction(Context context,
                                 String role_id, String role_nickname, String role_level,String role_server_id,
                                 String user_platform, String user_platform_uid,String code ,String source,String type) {
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.setEvent_type("PACKAGE");
        statisticsInfo.setRole_id(role_id);
        statisticsInfo.setRole_nickname(role_nickname);
        statisticsInfo.setRole_level(role_level);
        statisticsInfo.setRole_server_id(role_server_id);
        statisticsInfo.setUser_platform(user_platform);
        statisticsInfo.setUser_platform_uid(user_platform_uid);

        EventPackageInfo eventPackageInfo = new EventPackageInfo();
        // Only code, source and type are set on this package; fields such as amount or mapid are
        // left unset.
        eventPackageInfo.setCode(code);
        eventPackageInfo.setSource(source);
        eventPackageInfo.setType(type);

        eventStatistics(context,statisticsInfo,eventPackageInfo);
    }


    /**
     * 地图移动打开关闭事件
     * @param context
     * @param role_id
     * @param role_nickname
     * @param role_level
     * @param role_server_id
     * @param user_platform
     * @param user_platform_uid
     * @param mapid
     * @param status
     */
    public void setMapAction(Context context,
                                 String role_id, String role_nickname, String role_level,String role_server_id,
                                 String user_platform, String user_platform_uid,String mapid,String status) {
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.setEvent_type("MAP");
        statisticsInfo.setRole_id(role_id);
        statisticsInfo.setRole_nickname(role_nickname);
        statisticsInfo.setRole_level(role_level);
        statisticsInfo.setRole_server_id(role_server_id);
        statisticsInfo.setUser_platform(user_platform);
        statisticsInfo.setUser_platform_uid(user_platform_uid);

        EventPackageInfo eventPackageInfo = new EventPackageInfo();
        eventPackageInfo.setMapid(mapid);
        // status is sent as given; this class gives it no meaning and does not check it.
        eventPackageInfo.setStatus(status);

        eventStatistics(context,statisticsInfo,eventPackageInfo);
    }


    /**
     * 角色创建 角色删除 角色改名
     * @param context
     * @param role_id
     * @param role_nickname
     * @param role_level
     * @param role_server_id
     * @param user_platform
     * @param user_platform_uid
     */
    public void setUpdateAction(Context context,
                                String role_id, String role_nickname, String role_level,String role_server_id,
                                String user_platform, String user_platform_uid) {
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        // Creation, deletion and renaming all use ROLE_UPDATE, and nothing in this call tells them
        // apart. The nickname is also copied into the package through setRole_nicknamel.
        statisticsInfo.setEvent_type("ROLE_UPDATE");
        statisticsInfo.setRole_id(role_id);
        statisticsInfo.setRole_nickname(role_nickname);
        statisticsInfo.setRole_level(role_level);
        statisticsInfo.setRole_server_id(role_server_id);
        statisticsInfo.setUser_platform(user_platform);
        statisticsInfo.setUser_platform_uid(user_platform_uid);

        EventPackageInfo eventPackageInfo = new EventPackageInfo();
        eventPackageInfo.setRole_nicknamel(role_nickname);
        eventStatistics(context,statisticsInfo,eventPackageInfo);
    }

    /**
     * 统计调用
     * @param context
     */
    public void eventStatistics(final Context context, StatisticsInfo statisticsInfo, EventPackageInfo eventPackageInfo) {
        // Drops the event silently when either required argument is null. A null eventPackageInfo
        // is allowed and handled below.
        if(context == null || statisticsInfo == null ){
            return;
        }
        System.out.println("***********开始统计***********");

        HashMap<String, String> params_map = new HashMap<String, String>();
        try {
            // If the conversion throws, params_map keeps the empty map created above, so the
            // request still goes out with only event_package and event_id.
            params_map = ShareFun.objectToMap(statisticsInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(eventPackageInfo != null){
            HashMap<String, String> temp_map = new HashMap<String, String>();
            try {
                temp_map = ShareFun.objectToMap(eventPackageInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The package map is sent as JSON object text, for example
            // {"amount":"6","payment":"card"}. Without a package, the literal "[]" is sent, so
            // this field holds either object text or empty-array text.
            params_map.put("event_package",String.valueOf(new JSONObject(temp_map)));
        }else {
            params_map.put("event_package","[]");
        }

        // Put last, so it is present even when a conversion failed, and it replaces any event_id
        // key the conversion produced.
        params_map.put("event_id",event_id);

        System.out.println("***********统计外部参数拼接完成***********"+params_map);
        //异步任务
        HttpRequestClass.postRequest(context, UrlManage.HOST_URL+UrlManage.EVENT,params_map, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context,e.getMessage(),Toast.LENGTH_LONG).show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // Read on the worker thread for the same reason as in regDevice.
                final String responseStr = response.body().string();

                System.out.println("统计结果:"+responseStr);
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A 200 status counts as success without looking at the body, whereas
                        // regDevice parses err_code.
                        if (code == 200){
                            System.out.println("统计成功:"+responseStr);
                        }else {
                            Toast.makeText(context,response.message() + "response code:" + response.code(),Toast.LENGTH_LONG).show();
                        }

                    }
                });
            }
        });

    }

}
