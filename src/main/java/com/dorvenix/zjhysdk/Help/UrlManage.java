/*
 * Holds the web addresses for password reset and payment, and the user SDK host with its endpoint
 * paths.
 */
package com.dorvenix.zjhysdk.Help;

public class UrlManage {

    public static String URL_FORGET = "https://www.sdkhost.example/index.php?m=Home&c=MobileUser&a=resetPasswordStep1";

    public static String ZJHY_PAY_URL = "https://pay.sdkhost.example/Order/order";

    //下面是和SDK用户登录相关的接口
    public static String SDK_HOST_URL = "https://dev.sdkhost.example/sdk/user/";
    //游客登录
    public static String VISITORS_LOGIN = "visitorsLogin.html";
    //openid登录
    public static String OPENID_LOGIN = "openidLogin.html";
    //发送短信验证码接口
    public static String SMS_LOGIN_SENT = "smsLoginSent.html";
    //验证短信验证码接口
    public static String SMS_LOGIN_CHECK = "smsLoginCheck.html";
    //普通账号密码登录
    public static String ACCOUNT_LOGIN = "accountLogin.html";
    //普通账号密码注册
    public static String ACCOUNT_REG = "accountReg.html";
    //绑定手机-发送接口
    public static String BIND_SMS_SENT = "bindMobileSent.html";
    //绑定手机-核对接口
    public static String BIND_SMS_CHECK = "bindMobileCheck.html";
    //设置密码接口
    public static String SET_PASSWD = "setPassword.html";
    //修改密码接口
    public static String CHANGE_PASSWD = "changPassword.html";
    //设置昵称接口
    public static String SET_NICKNAME = "setNickname.html";


}
