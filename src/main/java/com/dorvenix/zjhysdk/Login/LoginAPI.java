/*
 * Drives the SDK's login flow from one shared instance. startLogin picks the first dialog from
 * saved data, and the dialog listeners then move the user between the confirm, quick (phone or
 * visitor), account and register screens, each action sending an HTTP request through HttpHelper.
 * Network callbacks read the body on the OkHttp thread and post all UI work to the main looper.
 * Every path that gets HTTP 200 with err_code 0 ends in successAction, which saves the user data,
 * closes and forgets all dialogs and reports the openid to the listener. The stored context and
 * the dialog fields are shared state, so startLogin must run before any other action.
 */
package com.dorvenix.zjhysdk.Login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dorvenix.zjhysdk.Help.HttpHelper;
import com.dorvenix.zjhysdk.Help.ShareFun;
import com.dorvenix.zjhysdk.Help.UrlManage;
import com.dorvenix.zjhysdk.R;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class LoginAPI {
    /**
     * Set only by startLogin. The actions use it for requests, storage and toasts, and so do the
     * null-context fallbacks of getOpenId and signOut.
     */
    private Context my_context = null;
    /**
     * Each dialog field stays null until its screen is first built and is reset to null by
     * successAction. After a completed login the switch handlers therefore build a fresh dialog;
     * otherwise they reuse the existing one.
     */
    private AccountLoginView accountLoginView = null;
    private QuickLoginView quickLoginView = null;
    private RegisterView registerView = null;
    private LoginTempView loginTempView = null;
    /**
     * Must be set before any login can succeed, because successAction calls it without a null
     * check.
     */
    private LoginAPIListener loginListener = null;

    private LoginAPI() {}

    /**
     * Uses the holder idiom. The JVM creates INSTANCE when SingletonHolder is first touched, which
     * is the first getInstance call, and class initialization makes that happen only once, even
     * across threads.
     */
    public static LoginAPI getInstance() {
        return SingletonHolder.INSTANCE;
    }
    private static class SingletonHolder {
        static final LoginAPI INSTANCE = new LoginAPI();
    }
    private Object readResolve() {
        return getInstance();
    }


    public void startLogin(Context context) {
        // Must come first, because the request and toast code in every later action reads
        // my_context.
        my_context = context;

        // 判断有没有存储登录信息，有则显示确认登录窗口，无则显示快速登录窗口
        String userinfo_json = ShareFun.readData(context, "userinfo");
        if (userinfo_json.isEmpty() || "".equals(userinfo_json)) {
            showQuickLoginDialog(context);
        } else {
            showTempDialog(context);
        }
    }

    // 获取openid
    public String getOpenId(Context context) {
        Context temp_context;
        // A null argument falls back to the context from the last startLogin. Before any
        // startLogin has run, both are null.
        if (context == null) {
            temp_context = my_context;
        } else {
            temp_context = context;
        }
        return ShareFun.readData(temp_context, "openid");
    }

    // 注销登录
    public void signOut(Context context) {
        Context temp_context;
        if (context == null) {
            temp_context = my_context;
        } else {
            temp_context = context;
        }

        // Empty strings mean "logged out", because startLogin treats an empty userinfo as no saved
        // login. The "account" and "mobile" keys are left untouched, so the account field stays
        // prefilled.
        ShareFun.saveData(temp_context, "", "userinfo");
        ShareFun.saveData(temp_context, "", "openid");
    }


    private void showTempDialog(Context context) {
        // The dialog is built and shown in its constructor. This field is what openIdLogin
        // captures and what successAction later closes.
        loginTempView = new LoginTempView(context);
        loginTempView.setOnListener(new LoginTempView.onListener() {
            @Override
            public void onClick(View view) {
                final int id = view.getId();
                // Any id other than the enter button means "switch account"; the only other button
                // wired in LoginTempView is sdk_toChange. The saved login is cleared before the
                // quick-login dialog replaces this one.
                if (id == R.id.sdk_enterBtn) {
                    openIdLogin(context);
                } else {
                    signOut(context);
                    loginTempView.dismiss();
                    showQuickLoginDialog(context);
                }
            }
        });
        loginTempView.show();
    }

    /****************************         登录组件         ****************************/
    private void showAccountLoginDialog(Context context) {
        accountLoginView = new AccountLoginView(context);
        accountLoginView.setLoginListener(new AccountLoginView.onLoginListener() {
            // These field initializers run once, when the listener is created, after the dialog's
            // constructor has found the edit fields. Each tap therefore reads the current text of
            // the same widgets.
            EditText editAccount = accountLoginView.getEditAccount();
            EditText editPassword = accountLoginView.getEditPassword();
            @Override
            public void onClick(View view) {
                final int id = view.getId();
                if (id == R.id.sdk_account_enterBtn) {
                    accountLoginAction(editAccount.getText().toString(), editPassword.getText().toString());
                } else if (id == R.id.sdk_toQuickLogin) {
                    // Dismissing before showing the next screen keeps only one login dialog
                    // visible at a time.
                    accountLoginView.dismiss();
                    // Reuses the live quick-login dialog instead of building a second one.
                    if (quickLoginView == null) {
                        showQuickLoginDialog(context);
                    } else {
                        quickLoginView.show();
                    }
                } else if (id == R.id.sdk_forgetPassword) {
                    // Opens the forgot-password page in whatever app handles ACTION_VIEW for that
                    // URL. The login dialog stays open behind it.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(UrlManage.URL_FORGET);
                    intent.setData(content_url);
                    context.startActivity(intent);
                } else if(id == R.id.sdk_toRegister) {
                    accountLoginView.dismiss();
                    if (registerView == null) {
                        showRegisterView(context);
                    } else {
                        registerView.show();
                    }
                }
            }
        });
        accountLoginView.show();
    }

    private void showRegisterView(Context context) {
        registerView = new RegisterView(context);
        registerView.setRegisterListener(new RegisterView.onRegisterListener() {
            EditText editRegAccount = registerView.getEditAccount();
            EditText editRegPassword = registerView.getEditPassword();
            EditText editRegConfirm = registerView.getEditConfirm();

            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.sdk_reg_enterBtn) {
                    // The confirm value is only compared locally in accountRegisterAction and is
                    // never sent to the server.
                    accountRegisterAction(editRegAccount.getText().toString(), editRegPassword.getText().toString(), editRegConfirm.getText().toString());
                } else if (id == R.id.sdk_backBtn) {
                    registerView.dismiss();
                    // Going back relies on accountLoginView being set. That holds because the
                    // register screen opens only from the account dialog.
                    accountLoginView.show();
                }
            }
        });
        registerView.show();
    }

    private void showQuickLoginDialog(Context context) {
        // Always builds a new dialog. Callers that want reuse check quickLoginView themselves
        // before calling.
        quickLoginView = new QuickLoginView(context);
        quickLoginView.setLoginListener(new QuickLoginView.onLoginListener() {
            EditText editMobile = quickLoginView.getEditMobile();
            EditText editCode = quickLoginView.getEditCode();

            @Override
            public void onClick(View view) {
                final int id = view.getId();
                if (id == R.id.sdk_mobile_enterBtn) {
                    // The type of the second argument selects the request. A String code means
                    // "verify and log in"; the tapped Button means "send an SMS code", and the
                    // countdown later runs on that same button.
                    mobileLoginAction(editMobile.getText().toString(), editCode.getText().toString());
                } else if (id == R.id.sdk_autologinBtn) {
                    autoLoginAction();
                } else if (id == R.id.sdk_getcodeBtn) {
                    mobileLoginAction(editMobile.getText().toString(), view);
                } else if (id == R.id.sdk_toAccountLogin) {
                    quickLoginView.dismiss();
                    if (accountLoginView == null) {
                        showAccountLoginDialog(context);
                    } else {
                        accountLoginView.show();
                    }
                }
            }
        });
        quickLoginView.show();
    }


    // 使用openid登录
    private void openIdLogin(Context context){
            // The confirm dialog that started this login; a failure closes it before quick login opens.
            final LoginTempView tempView = loginTempView;
            HttpHelper.postRequest(context, UrlManage.SDK_HOST_URL + UrlManage.OPENID_LOGIN, new HashMap<>(), "POST", new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A transport failure clears both saved keys on the callback thread before the
                    // UI fallback is posted, so a later startLogin goes straight to quick login.
                    signOut(context);
                    // OkHttp calls these callbacks on a background thread. Dialogs and toasts must
                    // be touched on the main thread, which is why the Handler is bound to the main
                    // looper.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            tempView.dismiss();
                            showQuickLoginDialog(context);
                            ShareFun.saveData(context, "","openid");
                            Toast.makeText(context, e.getMessage(),Toast.LENGTH_LONG).show();
                        }
                    });
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final int code = response.code();
                    // The body is read here, before posting, so the blocking read stays off the
                    // main thread. string() consumes the body, so it is read once and the result
                    // is kept.
                    final String responseStr = response.body().string();
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 200) {
                                UserInfoModel userinfo = ShareFun.jsonStr2UserInfo(responseStr);
                                // HTTP 200 alone is not success. The JSON's err_code must also be
                                // 0; otherwise its msg is shown.
                                if (userinfo.getErr_code() == 0) {
                                    successAction(responseStr, userinfo);
                                } else {
                                    // These fallbacks clear only openid and keep the saved
                                    // userinfo, so the next startLogin opens the confirm dialog
                                    // again.
                                    tempView.dismiss();
                                    showQuickLoginDialog(context);
                                    ShareFun.saveData(context, "","openid");
                                    Toast.makeText(context, userinfo.getMsg(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                tempView.dismiss();
                                showQuickLoginDialog(context);
                                ShareFun.saveData(context, "","openid");
                                String msg = "网络异常，response code:" + response.code();
                                Toast.makeText(my_context, msg, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            });
    }

    // 游客登录
    private void autoLoginAction() {
        // Visitor login needs no input. Success goes through the same err_code check and
        // successAction as the other logins, while failures only show a toast and leave the quick
        // dialog open.
        HttpHelper.postRequest(my_context, UrlManage.SDK_HOST_URL + UrlManage.VISITORS_LOGIN, new HashMap<>(), "POST", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(my_context, e.getMessage(),Toast.LENGTH_LONG).show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String responseStr = response.body().string();
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 200) {
                            UserInfoModel userinfo = ShareFun.jsonStr2UserInfo(responseStr);
                            if (userinfo.getErr_code() == 0) {
                                successAction(responseStr, userinfo);
                            } else {
                                Toast.makeText(my_context, userinfo.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            String msg = "网络异常，response code:" + response.code();
                            Toast.makeText(my_context, msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    // 手机快速登录
    private void mobileLoginAction(String mobile, Object code){
        // Accepts any text exactly 11 characters long. For example, "13800000000" passes, while
        // "1380000" gets the toast below and no request is sent.
        if(!"".equals(mobile) && mobile.length()==11) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("mobile", mobile);
            String apiUrl = UrlManage.SMS_LOGIN_SENT;
            String method = "POST";
            // A String code switches to the check endpoint with GET and adds the code; an empty
            // code is still a String and is sent as it is. In the Button case the send endpoint,
            // POST and only the mobile number are kept.
            if (code instanceof String) {
                hashMap.put("code", code.toString());
                apiUrl = UrlManage.SMS_LOGIN_CHECK;
                method = "GET";
            }

            HttpHelper.postRequest(my_context, UrlManage.SDK_HOST_URL + apiUrl, hashMap, method, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(my_context, e.getMessage(),Toast.LENGTH_LONG).show();
                        }
                    });
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final int response_code = response.code();
                    final String responseStr = response.body().string();
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (response_code == 200) {
                                // The same instanceof test decides how to parse the reply: a send
                                // reply as GetCodeInfo, a check reply as UserInfoModel.
                                if (code instanceof Button) {
                                    GetCodeInfo getCodeInfo = ShareFun.jsonStr2CodeInfo(responseStr);
                                    if(getCodeInfo.getErr_code() == 0){
                                        // The countdown starts only when the server accepted the
                                        // send, so a rejected request leaves the button usable.
                                        getCodeCountDown((Button) code);
                                        Toast.makeText(my_context, "验证码已发送，请注意查收", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(my_context, getCodeInfo.getMsg(), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    UserInfoModel userinfo = ShareFun.jsonStr2UserInfo(responseStr);
                                    if(userinfo.getErr_code() == 0){
                                        successAction(responseStr, userinfo);
                                    } else {
                                        Toast.makeText(my_context, userinfo.getMsg(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            } else {
                                String msg = "网络异常，response code:" + response.code();
                                Toast.makeText(my_context, msg, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            });

        } else {
            // This toast also uses my_context, so even invalid input needs startLogin to have run
            // first.
            Toast.makeText(my_context,"请输入正确的手机号码!",Toast.LENGTH_LONG).show();
        }
    }

    private void getCodeCountDown(Button button){
        // Runs for 60 s in total with a tick every second. The button stays disabled from the
        // first tick until onFinish.
        CountDownTimer countDown = new CountDownTimer(60 * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setBackgroundColor(Color.parseColor("#D3D3D3"));
                button.setEnabled(false);
                // Integer division truncates, so 45800 ms left shows as "45秒后".
                button.setText(millisUntilFinished/1000 + "秒后");
            }
            @Override
            public void onFinish() {
                // Restores the enabled colour and the original label so another code can be
                // requested.
                button.setBackgroundColor(Color.parseColor("#00B2E0"));
                button.setEnabled(true);
                button.setText("获取验证码");
            }
        };
        countDown.start();
    }

    // 账号登录
    private void accountLoginAction(String account, String password){
        // Only empty strings are rejected here. A value of spaces counts as input and is sent.
        if("".equals(account) || "".equals(password)) {
            Toast.makeText(my_context,"帐号或密码不能为空",Toast.LENGTH_LONG).show();
        } else {

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("account", account);
            hashMap.put("password", password);
            // On HTTP 200 with err_code 0 the reply JSON goes to successAction. Every other
            // outcome only shows a toast and leaves the account dialog open for another try.
            HttpHelper.postRequest(my_context, UrlManage.SDK_HOST_URL + UrlManage.ACCOUNT_LOGIN, hashMap, "POST", new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(my_context, e.getMessage(),Toast.LENGTH_LONG).show();
                        }
                    });
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final int code = response.code();
                    final String responseStr = response.body().string();
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 200) {
                                UserInfoModel userinfo = ShareFun.jsonStr2UserInfo(responseStr);
                                if(userinfo.getErr_code() == 0){
                                    successAction(responseStr, userinfo);
                                } else {
                                    Toast.makeText(my_context, userinfo.getMsg(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                String msg = "网络异常，response code:" + response.code();
                                Toast.makeText(my_context, msg, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            });
        }
    }

    private void accountRegisterAction(String account, String password, String confirm){
        if("".equals(account) || "".equals(password) || "".equals(confirm)) {
            Toast.makeText(my_context,"帐号或密码不能为空",Toast.LENGTH_LONG).show();
        } else {
            // The comparison is exact and case-sensitive. For example, "abc1" against "Abc1" is
            // rejected here and no request is made.
            if(!password.equals(confirm)) {
                Toast.makeText(my_context, "两次输入的密码不一致，请重新输入", Toast.LENGTH_LONG).show();

            } else{
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("account", account);
                hashMap.put("password", password);
                // A successful registration reply is treated as a login: it goes through
                // successAction, which closes every dialog.
                HttpHelper.postRequest(my_context, UrlManage.SDK_HOST_URL + UrlManage.ACCOUNT_REG, hashMap, "POST", new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(my_context, e.getMessage(),Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final int code = response.code();
                        final String responseStr = response.body().string();
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (code == 200) {
                                    UserInfoModel userinfo = ShareFun.jsonStr2UserInfo(responseStr);
                                    if(userinfo.getErr_code() == 0){
                                        successAction(responseStr, userinfo);
                                    } else {
                                        Toast.makeText(my_context, userinfo.getMsg(), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    String msg = "网络异常，response code:" + response.code();
                                    Toast.makeText(my_context, msg, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                });
            }

        }
    }

    /**
     * 账号登录成功操作
     */
    private void successAction(String userinfoStr, UserInfoModel userInfoModel) {
        Toast.makeText(my_context,"欢迎进入游戏",Toast.LENGTH_LONG).show();
        // String.valueOf turns the openid into the text that is both saved and passed to the
        // listener, whatever type getOpenid returns.
        String openid = String.valueOf(userInfoModel.getData().getOpenid());

        // The whole reply JSON is kept under "userinfo", and its presence makes startLogin show
        // the confirm dialog next time. "account" feeds the prefill in AccountLoginView.
        ShareFun.saveData(my_context, userinfoStr,"userinfo");
        ShareFun.saveData(my_context, openid,"openid");
        ShareFun.saveData(my_context, userInfoModel.getData().getAccount(),"account");
        ShareFun.saveData(my_context, userInfoModel.getData().getMobile(),"mobile");

        // Each dialog is closed and its field cleared so later screens are built anew. The null
        // checks cover screens that were never opened on this path.
        if (accountLoginView != null) {
            accountLoginView.dismiss();
            accountLoginView = null;
        }
        if (quickLoginView != null) {
            quickLoginView.dismiss();
            quickLoginView = null;
        }
        if (registerView != null) {
            registerView.dismiss();
            registerView = null;
        }
        if (loginTempView != null) {
            loginTempView.dismiss();
            loginTempView = null;
        }

        // Runs last, after saving and closing, so by then the data is stored and no login dialog
        // is on screen.
        loginListener.loginSuccess(openid);
    }


    public void setLoginListener(LoginAPIListener loginListener) {
        this.loginListener = loginListener;
    }
    public interface LoginAPIListener {
        void loginSuccess(String openid);
    }

}
