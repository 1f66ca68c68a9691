/*
 * Bridges the game's JavaScript side to the QuickSDK channel SDK. JS calls the static methods here
 * with a JSON string, and each method either hands parsed fields to the SDK or starts an SDK flow
 * on the main activity held by JSBridge. Results never come back as return values. Instead, the
 * notifiers registered in initializeSDKFromNative build a small JSON object and push it to JS
 * through ExportJavaFunction.CallBackToJS, under the callback name "initializeSDK", "login",
 * "logout", "switchAccount", "pay" or "exit". Each notifier reply has a "code" field: 0 for
 * success, -1 for a user cancel and -2 for a failure, with the SDK's error text in "msg". In this
 * class the notifiers are set only in initializeSDKFromNative, and the only state kept between
 * calls is the cached init result in initData.
 */
package jhhy.miaomiao;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import demo.JSBridge;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Has only static members, so every JS call shares one pair of product credentials and one cached
 * init result.
 */
public class QuickInterface {

    /**
     * Product credentials passed to Sdk.init in initializeSDKFromNative. They are read only at
     * that call, so they must hold the real values before it runs.
     */
    public static String productCode = "YOUR_PRODUCT_CODE";
    public static String productKey = "YOUR_PRODUCT_KEY";
    /**
     * Cached JSON of the init outcome, for example {"code":0,"msg":""} or
     * {"code":-2,"msg":"<error>"}. An empty string means init has not reported yet, and each init
     * callback overwrites the value.
     */
    public static String initData = "";

    /**
     * Lets JS ask for the init result at any time. If init has already finished, the cached reply
     * is sent again right away. If it has not, nothing is sent here and the init notifier sends
     * the reply itself when it fires, so JS gets one result whichever side runs first. A missing
     * "productCode" or "productKey" makes getString throw JSONException, which skips the replay
     * and only prints the stack trace.
     */
    public static void initializeSDK(String data) {
        try {
            JSONObject jobj = new JSONObject(data);
            jobj.getString("productCode");
            jobj.getString("productKey");
            // 若原生端已完成初始化, 将缓存的结果回传给JS
            if (!initData.equals("")) {
                ExportJavaFunction.CallBackToJS(QuickInterface.class, "initializeSDK", initData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化sdk
     */
    public static void initializeSDKFromNative() {


        // Init success and failure both store their reply in initData before sending it. This is
        // the value that initializeSDK replays to late callers.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                /**
                 * 初始化成功
                 */
                JSONStringer jsonStr = new JSONStringer();
                // The JSONStringer calls must stay in object, key, value, endObject order, because
                // JSONStringer throws JSONException for a key outside an object or a key with no
                // value. Here the exception is only printed.
                try {
                    jsonStr.object();
                    jsonStr.key("code");
                    jsonStr.value(0);
                    jsonStr.key("msg");
                    jsonStr.value("");
                    jsonStr.endObject();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                initData = jsonStr.toString();
                ExportJavaFunction.CallBackToJS(QuickInterface.class, "initializeSDK", initData);
            }

            @Override
            public void onFailed(String error, String extension) {
                /**
                 * 初始化失败
                 */
                JSONStringer jsonStr = new JSONStringer();
                try {
                    jsonStr.object();
                    jsonStr.key("code");
                    // A failure maps to code -2 with the SDK's error text. For example, error
                    // "timeout" produces {"code":-2,"msg":"timeout"}, and the extension argument
                    // is not included.
                    jsonStr.value(-2);
                    jsonStr.key("msg");
                    jsonStr.value(error);
                    jsonStr.endObject();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                initData = jsonStr.toString();
                ExportJavaFunction.CallBackToJS(QuickInterface.class, "initializeSDK", initData);
            }
        });

        // Login success copies each UserInfo getter into a key of the same name. Cancel sends code
        // -1 with a fixed message, and failure sends -2 with the SDK error, all to the "login"
        // callback.
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo info) {
                JSONStringer jsonStr = new JSONStringer();
                try {
                    jsonStr.object();
                    jsonStr.key("UID");
                    jsonStr.value(info.getUID());
                    jsonStr.key("UserName");
                    jsonStr.value(info.getUserName());
                    jsonStr.key("Token");
                    jsonStr.value(info.getToken());
                    jsonStr.key("ChannelToken");
                    jsonStr.value(info.getChannelToken());
                    jsonStr.key("PlatformPassword");
                    jsonStr.value(info.getPlatformPassword());
                    jsonStr.key("PlatformStatus");
                    jsonStr.value(info.getPlatformStatus());
                    jsonStr.key("PlatformUid");
                    jsonStr.value(info.getPlatformUid());
                    jsonStr.key("PlatformUsername");
                    jsonStr.value(info.getPlatformUsername());
                    jsonStr.key("IsQGPay");
                    jsonStr.value(info.getIsQGPay());
                    jsonStr.key("StopCreateTime");
                    jsonStr.value(info.getStopCreateTime());

                    // Code 0 is written after all the user fields. The key set matches the
                    // switch-account success reply exactly, so both replies have the same shape.
                    jsonStr.key("code");
                    jsonStr.value(0);
                    jsonStr.endObject();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ExportJavaFunction.CallBackToJS(QuickInterface.class, "login", jsonStr.toString());
            }

            @Override
            public void onCancel() {
                /**
                 * 登录取消
                 */
                JSONStringer jsonStr = new JSONStringer();
                try {
                    jsonStr.object();
                    jsonStr.key("code");
                    jsonStr.value(-1);
                    jsonStr.key("msg");
                    jsonStr.value("登录取消");
                    jsonStr.endObject();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ExportJavaFunction.CallBackToJS(QuickInterface.class, "login", jsonStr.toString());
            }

            @Override
            public void onFailed(String error, String extension) {
                /**
                 * 登录失败
                 */
                JSONStringer jsonStr = new JSONStringer();
                try {
                    jsonStr.object();
                    jsonStr.key("code");
                    jsonStr.value(-2);
                    jsonStr.key("msg");
                    jsonStr.value(error);
                    jsonStr.endObject();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ExportJavaFunction.CallBackToJS(QuickInterface.class, "login", jsonStr.toString());

            }
        });

        // Logout has no cancel case, so JS only ever sees code 0, which carries no other field, or
        // code -2 with the error text.
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                JSONStringer jsonStr = new JSONStringer();
                try {
                    jsonStr.object();
                    jsonStr.key("code");
                    jsonStr.value(0);
                    jsonStr.endObject();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ExportJavaFunction.CallBackToJS(QuickInterface.class, "logout", jsonStr.toString());
            }

            @Override
            public void onFailed(String error, String extension) {
                JSONStringer jsonStr = new JSONStringer();
                try {
                    jsonStr.object();
                    jsonStr.key("code");
                    jsonStr.value(-2);
                    jsonStr.key("msg");
                    jsonStr.value(error);
                    jsonStr.endObject();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ExportJavaFunction.CallBackToJS(QuickInterface.class, "logout", jsonStr.toString());
            }
        });

        // Switch-account replies use the same fields and codes as login but go to the
        // "switchAccount" callback. A new user can therefore reach JS through either callback
        // name.
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo info) {
                JSONStringer jsonStr = new JSONStringer();
                try {
                    jsonStr.object();
                    jsonStr.key("UID");
                    jsonStr.value(info.getUID());
                    jsonStr.key("UserName");
                    jsonStr.value(info.getUserName());
                    jsonStr.key("Token");
                    jsonStr.value(info.getToken());
                    jsonStr.key("ChannelToken");
                    jsonStr.value(info.getChannelToken());
                    jsonStr.key("PlatformPassword");
                    jsonStr.value(info.getPlatformPassword());
                    jsonStr.key("PlatformStatus");
                    jsonStr.value(info.getPlatformStatus());
                    jsonStr.key("PlatformUid");
                    jsonStr.value(info.getPlatformUid());
                    jsonStr.key("PlatformUsername");
                    jsonStr.value(info.getPlatformUsername());
                    jsonStr.key("IsQGPay");
                    jsonStr.value(info.getIsQGPay());
                    jsonStr.key("StopCreateTime");
                    jsonStr.value(info.getStopCreateTime());

                    jsonStr.key("code");
                    jsonStr.value(0);
                    jsonStr.endObject();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ExportJavaFunction.CallBackToJS(QuickInterface.class, "switchAccount", jsonStr.toString());
            }

            @Override
            public void onCancel() {
                /**
                 * 切换取消
                 */
                JSONStringer jsonStr = new JSONStringer();
                try {
                    jsonStr.object();
                    jsonStr.key("code");
                    jsonStr.value(-1);
                    jsonStr.key("msg");
                    jsonStr.value("切换取消");
                    jsonStr.endObject();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ExportJavaFunction.CallBackToJS(QuickInterface.class, "switchAccount", jsonStr.toString());
            }

            @Override
            public void onFailed(String error, String extension) {
                /**
                 * 切换失败
                 */
                JSONStringer jsonStr = new JSONStringer();
                try {
                    jsonStr.object();
                    jsonStr.key("code");
                    jsonStr.value(-2);
                    jsonStr.key("msg");
                    jsonStr.value(error);
                    jsonStr.endObject();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ExportJavaFunction.CallBackToJS(QuickInterface.class, "switchAccount", jsonStr.toString());
            }
        });

        // Cancel and failure replies carry the caller's own order ID, cpOrderID, so JS can match a
        // result to the order it placed. Only the success reply also adds the SDK's order ID,
        // sdkOrderID.
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                JSONStringer jsonStr = new JSONStringer();
                try {
                    jsonStr.object();
                    jsonStr.key("sdkOrderID");
                    jsonStr.value(sdkOrderID);
                    jsonStr.key("cpOrderID");
                    jsonStr.value(cpOrderID);
                    jsonStr.key("code");
                    jsonStr.value(0);
                    jsonStr.endObject();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ExportJavaFunction.CallBackToJS(QuickInterface.class, "pay", jsonStr.toString());
            }

            @Override
            public void onCancel(String cpOrderID) {
                /**
                 * 支付取消
                 */
                JSONStringer jsonStr = new JSONStringer();
                try {
                    jsonStr.object();
                    jsonStr.key("cpOrderID");
                    jsonStr.value(cpOrderID);
                    jsonStr.key("msg");
                    jsonStr.value("支付取消");
                    // Cancel is code -1 with a fixed message, while failure below is code -2 with
                    // the SDK error. In both, the order ID comes first in the object.
                    jsonStr.key("code");
                    jsonStr.value(-1);
                    jsonStr.endObject();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ExportJavaFunction.CallBackToJS(QuickInterface.class, "pay", jsonStr.toString());
            }

            @Override
            public void onFailed(String cpOrderID, String error, String extension) {
                /**
                 * 支付失败
                 */
                JSONStringer jsonStr = new JSONStringer();
                try {
                    jsonStr.object();
                    jsonStr.key("cpOrderID");
                    jsonStr.value(cpOrderID);
                    jsonStr.key("msg");
                    jsonStr.value(error);
                    jsonStr.key("code");
                    jsonStr.value(-2);
                    jsonStr.endObject();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ExportJavaFunction.CallBackToJS(QuickInterface.class, "pay", jsonStr.toString());
            }
        });

        // The exit method below starts the flow whose outcome arrives here. The reply goes to the
        // "exit" callback with code 0 or with -2 plus the error text.
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                JSONStringer jsonStr = new JSONStringer();
                try {
                    jsonStr.object();
                    jsonStr.key("code");
                    jsonStr.value(0);
                    jsonStr.endObject();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ExportJavaFunction.CallBackToJS(QuickInterface.class, "exit", jsonStr.toString());
            }

            @Override
            public void onFailed(String error, String extension) {
                JSONStringer jsonStr = new JSONStringer();
                try {
                    jsonStr.object();
                    jsonStr.key("code");
                    jsonStr.value(-2);
                    jsonStr.key("msg");
                    jsonStr.value(error);
                    jsonStr.endObject();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ExportJavaFunction.CallBackToJS(QuickInterface.class, "exit", jsonStr.toString());

            }
        });

        // Every notifier is registered before this call, so a result reported during or after init
        // already has a listener. This call reads productCode and productKey at this moment and
        // needs JSBridge.mMainActivity to be set.
        Sdk.getInstance().init(JSBridge.mMainActivity, productCode, productKey);


    }

    /**
     * Starts the SDK login UI. The data is parsed as JSON but no field is read, and malformed
     * input only prints a trace before login still proceeds. The outcome reaches JS only through
     * the login notifier.
     */
    public static void login(String data) {
        try {
            JSONObject jobj = new JSONObject(data);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSBridge.mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                /**
                 * 调用登录方法
                 */
                User.getInstance().login(JSBridge.mMainActivity);


            }
        });
    }

    /**
     * Reports the current role to the SDK. All seven keys are required, and a missing key or a
     * wrong type throws before the GameRoleInfo is built, so nothing is reported and only a stack
     * trace is printed.
     */
    public static void setGameRoleInfo(String data) {
        try {
            JSONObject jobj = new JSONObject(data);
            // isCreateRole is passed to the SDK as the third argument of setGameRoleInfo,
            // unchanged.
            Boolean isCreateRole = jobj.getBoolean("isCreateRole");
            String ServerID = jobj.getString("ServerID");
            String GameRoleName = jobj.getString("GameRoleName");
            String GameRoleID = jobj.getString("GameRoleID");
            String GameBalance = jobj.getString("GameBalance");
            String VipLevel = jobj.getString("VipLevel");
            String GameUserLevel = jobj.getString("GameUserLevel");

            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerID(ServerID);//服务器ID
            gameRoleInfo.setGameRoleName(GameRoleName);//游戏角色名
            gameRoleInfo.setGameRoleID(GameRoleID);//游戏角色ID
            gameRoleInfo.setGameBalance(GameBalance);//游戏角色余额
            gameRoleInfo.setVipLevel(VipLevel);//vip等级
            gameRoleInfo.setGameUserLevel(GameUserLevel);//游戏角色等级

            // This runs on the calling thread, and no reply is sent back to JS for this call.
            User.getInstance().setGameRoleInfo(JSBridge.mMainActivity, gameRoleInfo, isCreateRole);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the role and the order from one JSON object. It needs the six role keys also read by
     * setGameRoleInfo, plus CpOrderID, GoodsName, GoodsID, Count, Amount and ExtrasParams, for
     * twelve keys in all. An example is
     * {"CpOrderID":"A1","GoodsName":"Gems","GoodsID":"g1","Count":10,"Amount":6.0,"ExtrasParams":"x",...}.
     * A missing key throws before Payment.pay, so no purchase starts and no "pay" callback is
     * sent.
     */
    public static void pay(String data) {
        try {
            JSONObject jobj = new JSONObject(data);
            String ServerID = jobj.getString("ServerID");
            String GameRoleName = jobj.getString("GameRoleName");
            String GameRoleID = jobj.getString("GameRoleID");
            String GameBalance = jobj.getString("GameBalance");
            String VipLevel = jobj.getString("VipLevel");
            String GameUserLevel = jobj.getString("GameUserLevel");


            String CpOrderID = jobj.getString("CpOrderID");
            String GoodsName = jobj.getString("GoodsName");
            String GoodsID = jobj.getString("GoodsID");
            // Count is read as an int and Amount as a double, so Amount may carry decimals such as
            // 6.48. A value that cannot be read as a number throws JSONException.
            int Count = jobj.getInt("Count");
            double Amount = jobj.getDouble("Amount");
            String ExtrasParams = jobj.getString("ExtrasParams");

            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerID(ServerID);//服务器ID
            gameRoleInfo.setGameRoleName(GameRoleName);//游戏角色名
            gameRoleInfo.setGameRoleID(GameRoleID);//游戏角色ID
            gameRoleInfo.setGameUserLevel(GameUserLevel);//游戏角色等级
            gameRoleInfo.setVipLevel(VipLevel);//vip等级
            gameRoleInfo.setGameBalance(GameBalance);//游戏角色余额

            // The order is filled only after all parsing has succeeded, so a half-built order
            // never reaches Payment.pay.
            OrderInfo orderInfo = new OrderInfo();

            orderInfo.setCpOrderID(CpOrderID);
            orderInfo.setGoodsName(GoodsName);
            orderInfo.setCount(Count);
            orderInfo.setAmount(Amount);
            orderInfo.setGoodsID(GoodsID);
            orderInfo.setExtrasParams(ExtrasParams);
            // Unlike login and exit, this call runs on the calling thread. The outcome comes back
            // through the pay notifier with the same CpOrderID.
            Payment.getInstance().pay(JSBridge.mMainActivity, orderInfo, gameRoleInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts SDK logout on the calling thread without reading any field of data. The outcome
     * arrives through the logout notifier as code 0 or -2.
     */
    public static void logout(String data) {
        try {
            JSONObject jobj = new JSONObject(data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        User.getInstance().logout(JSBridge.mMainActivity);
    }

    public static void exit(String data) {
        try {
            JSONObject jobj = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Like login, the exit UI is started on the main thread, because this bridge method may be
        // invoked from a non-UI thread.
        JSBridge.mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 渠道自带退出框时直接调用, 否则先弹出确认框
                if (QuickSDK.getInstance().isShowExitDialog()) {
                    Sdk.getInstance().exit(JSBridge.mMainActivity);
                } else {
                    // Only the positive button calls Sdk.exit. The negative button has a null
                    // listener, so it just closes the dialog, and no "exit" callback is sent to
                    // JS.
                    new AlertDialog.Builder(JSBridge.mMainActivity)
                            .setTitle("退出").setMessage("是否退出游戏?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Sdk.getInstance().exit(JSBridge.mMainActivity);
                                }
                            }).setNegativeButton("取消", null).show();
                }
            }
        });
    }

    /**
     * Sends its answer through a callback rather than a return value. The payload is the raw value
     * from Extend.getChannelType, not a JSON object, so this reply has no "code" field, unlike the
     * notifier replies. The data argument is parsed but none of its fields are read.
     */
    public static void getChannelType(String data) {
        try {
            JSONObject jobj = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ExportJavaFunction.CallBackToJS(QuickInterface.class, "getChannelType", Extend.getInstance().getChannelType());

    }
}
