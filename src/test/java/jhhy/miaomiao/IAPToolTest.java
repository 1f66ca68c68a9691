/*
 * Drives the IAPTool bridge end to end under Robolectric. Each test starts a fresh AppHost, which
 * launches the app against its SdkServer, makes bridge calls from a separate thread, and types
 * into and clicks dialog views by resource name. Results are read from the logged callbacks, the
 * shown toasts and the account SDK's zjhysdk prefs. Order matters: host.run settles pending HTTP
 * calls and the main looper before it returns, so an assertion placed right after it sees the
 * finished state.
 */
package jhhy.miaomiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static jhhy.miaomiao.AppHost.last;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import com.dorvenix.zjhysdk.Help.ShareFun;
import com.dorvenix.zjhysdk.Help.UrlManage;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The account and payment calls, as the game script calls them through IAPTool.
 */
@RunWith(RobolectricTestRunner.class)
public class IAPToolTest {
    private AppHost host;

    @Before
    public void start() throws Exception {
        host = new AppHost();
        // Every test starts with the SDK initialized as app1, key1 and src1. The stored values
        // checked below and the appid posted by payAPI come from here.
        host.run("IAPTool.initializeAccountSDK {\"appid\":\"app1\",\"key\":\"key1\",\"source\":\"src1\"}");
    }

    @After
    public void stop() {
        // Stops the server started by AppHost; JUnit runs this even when a test fails.
        host.server.stop();
    }

    private String stored(String key) {
        // Reads the account SDK's prefs store, where login state is expected; a missing key reads
        // as "".
        return ShareFun.readData(host.mainActivity, key);
    }

    @Test
    public void testAnswersHello() throws Exception {
        host.run("IAPTool.test {\"a\":1}");
        // Callbacks are logged as "Class method value", so last(...) is the newest one, and the
        // value echoes the JSON that was passed in.
        assertEquals("IAPTool test Hello From Java {\"a\":1}", last(AppHost.callbacks()));
    }

    @Test
    public void requestIAPAnswersOnlyWithAProduct() throws Exception {
        host.run("IAPTool.requestIAP {\"product_id\":\"p1\"}");
        assertEquals("IAPTool requestIAP true", last(AppHost.callbacks()));
        int count = AppHost.callbacks().size();
        host.run("IAPTool.requestIAP {}");
        // A request without product_id must make no callback at all, not a false one; comparing
        // counts catches any callback.
        assertEquals(count, AppHost.callbacks().size());
    }

    @Test
    public void initializeAccountSDKSavesTheValuesAndRefusesAnEmptyOne() throws Exception {
        // Checks the callback from the @Before call; no new call is made here.
        assertEquals("IAPTool initializeAccountSDK true", last(AppHost.callbacks()));
        assertEquals("app1", stored("appid"));
        assertEquals("key1", stored("sdkkey"));
        // The stored keys differ from the JSON names: key is kept as sdkkey, and source as
        // reg_source.
        assertEquals("src1", stored("reg_source"));
        host.run("IAPTool.initializeAccountSDK {\"appid\":\"app1\",\"key\":\"\",\"source\":\"src1\"}");
        // An empty key is refused with a false callback.
        assertEquals("IAPTool initializeAccountSDK false", last(AppHost.callbacks()));
    }

    @Test
    public void quickLoginBySmsCode() throws Exception {
        host.run("IAPTool.loginAPI {}");
        // A seven-digit number must be refused with a toast.
        host.run("type sdk_mobileEdit 1380013");
        host.run("click sdk_getcodeBtn");
        assertEquals("请输入正确的手机号码!", last(host.toasts()));

        host.run("type sdk_mobileEdit 13800138000");
        host.run("click sdk_getcodeBtn");
        assertEquals("验证码已发送，请注意查收", last(host.toasts()));
        Button getCode = (Button) host.view("sdk_getcodeBtn");
        // After a send, the button is disabled and shows a countdown whose text ends in 秒后.
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("秒后"));

        String code = host.server.smsCode("13800138000");
        // Picks a six-digit code that differs from the real one: 000000, or 000001 if 000000
        // happens to be the real code.
        host.run("type sdk_codeEdit " + (code.equals("000000") ? "000001" : "000000"));
        host.run("click sdk_mobile_enterBtn");
        assertEquals("验证码错误", last(host.toasts()));
        // A wrong code must not log the player in.
        assertFalse(AppHost.callbacks().contains("IAPTool loginAPI true"));

        host.run("type sdk_codeEdit " + code);
        host.run("click sdk_mobile_enterBtn");
        assertEquals("IAPTool loginAPI true", last(AppHost.callbacks()));
        assertEquals("欢迎进入游戏", last(host.toasts()));
        // A successful login also dismisses the dialog and stores the mobile number as both mobile
        // and account; the saved userinfo reply must contain the stored openid.
        assertNull(host.topDialog());
        assertEquals("13800138000", stored("mobile"));
        assertEquals("13800138000", stored("account"));
        assertTrue(stored("userinfo").contains(stored("openid")));

        host.run("IAPTool.getOpenID {}");
        // getOpenID answers with the stored openid.
        assertEquals("IAPTool getOpenID " + stored("openid"), last(AppHost.callbacks()));
    }

    @Test
    public void guestLogin() throws Exception {
        host.run("IAPTool.loginAPI {}");
        // The guest button logs in with no typed input and still stores an openid.
        host.run("click sdk_autologinBtn");
        assertEquals("IAPTool loginAPI true", last(AppHost.callbacks()));
        assertFalse(stored("openid").isEmpty());
    }

    @Test
    public void registerThenLoginByAccount() throws Exception {
        host.run("IAPTool.loginAPI {}");
        host.run("click sdk_toAccountLogin");
        // Submitting with both fields empty gives a toast and no request result.
        host.run("click sdk_account_enterBtn");
        assertEquals("帐号或密码不能为空", last(host.toasts()));

        host.run("click sdk_toRegister");
        host.run("type sdk_reg_account bob");
        host.run("type sdk_reg_password pw1");
        // Mismatched passwords must be refused before registration.
        host.run("type sdk_confirm_password pw2");
        host.run("click sdk_reg_enterBtn");
        assertEquals("两次输入的密码不一致，请重新输入", last(host.toasts()));
        host.run("type sdk_confirm_password pw1");
        host.run("click sdk_reg_enterBtn");
        assertEquals("IAPTool loginAPI true", last(AppHost.callbacks()));
        // Kept to check that the later account login returns the same openid as registration.
        String openid = stored("openid");

        // After signOut no stored login is left, so loginAPI opens the login pages again instead
        // of the confirm step.
        host.run("IAPTool.signOut {}");
        host.run("IAPTool.loginAPI {}");
        host.run("click sdk_toAccountLogin");
        host.run("click sdk_toRegister");
        host.run("type sdk_reg_account bob");
        host.run("type sdk_reg_password pw9");
        host.run("type sdk_confirm_password pw9");
        host.run("click sdk_reg_enterBtn");
        // Registering an existing name is refused, even with a matching new password.
        assertEquals("帐号已存在", last(host.toasts()));
        host.run("click sdk_backBtn");
        // Going back from the register page must land on the account login page.
        assertNotNull(host.view("sdk_accountEdit"));
        host.run("type sdk_accountEdit bob");
        host.run("type sdk_passwordEdit wrong");
        host.run("click sdk_account_enterBtn");
        assertEquals("帐号或密码错误", last(host.toasts()));
        // pw1&x is the real password followed by &x. It must still fail, which guards against the
        // & being taken as a field separator and leaving pw1 as the password.
        host.run("type sdk_passwordEdit pw1&x");
        host.run("click sdk_account_enterBtn");
        assertEquals("帐号或密码错误", last(host.toasts()));
        host.run("type sdk_passwordEdit pw1");
        host.run("click sdk_account_enterBtn");
        assertEquals("IAPTool loginAPI true", last(AppHost.callbacks()));
        // The account login returns the same openid that registration gave.
        assertEquals(openid, stored("openid"));
    }

    @Test
    public void forgotPasswordOpensTheResetPage() throws Exception {
        host.run("IAPTool.loginAPI {}");
        host.run("click sdk_toAccountLogin");
        host.run("click sdk_forgetPassword");
        // Forgot password starts an ACTION_VIEW intent for the reset URL instead of opening a
        // dialog page.
        Intent intent = shadowOf(host.mainActivity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(UrlManage.URL_FORGET, intent.getDataString());
    }

    @Test
    public void storedLoginIsConfirmedOrChanged() throws Exception {
        host.run("IAPTool.loginAPI {}");
        host.run("click sdk_autologinBtn");
        String openid = stored("openid");

        host.run("IAPTool.loginAPI {}");
        // With a stored login, loginAPI shows a confirm button instead of the login fields.
        assertNotNull(host.view("sdk_enterBtn"));
        host.run("click sdk_enterBtn");
        // There are exactly two successful callbacks: the guest login and this confirmation.
        assertEquals(2, AppHost.callbacks().stream().filter("IAPTool loginAPI true"::equals).count());
        assertEquals(openid, stored("openid"));
        assertNull(host.topDialog());

        host.run("IAPTool.loginAPI {}");
        host.run("click sdk_toChange");
        // sdk_toChange clears the stored userinfo and openid and returns to the mobile login
        // fields.
        assertEquals("", stored("userinfo"));
        assertEquals("", stored("openid"));
        assertNotNull(host.view("sdk_mobileEdit"));
    }

    @Test
    public void refusedStoredLoginFallsBackToQuickLogin() throws Exception {
        // Seeds a stored login whose openid the server never issued in this run, so the confirm
        // step is expected to be refused.
        ShareFun.saveData(host.mainActivity, "{\"err_code\":0,\"msg\":\"\",\"data\":{\"openid\":\"gone\"}}", "userinfo");
        ShareFun.saveData(host.mainActivity, "gone", "openid");
        host.run("IAPTool.loginAPI {}");
        Dialog confirm = host.topDialog();
        host.run("click sdk_enterBtn");
        // The refused confirmation closes its own dialog, clears the openid and opens the mobile
        // login, all without a success callback.
        assertFalse(confirm.isShowing());
        assertEquals("登录已失效，请重新登录", last(host.toasts()));
        assertEquals("", stored("openid"));
        assertNotNull(host.view("sdk_mobileEdit"));
        assertFalse(AppHost.callbacks().contains("IAPTool loginAPI true"));
    }

    @Test
    public void signOutClearsTheLoginAndGetTokenAnswers() throws Exception {
        host.run("IAPTool.loginAPI {}");
        host.run("click sdk_autologinBtn");
        host.run("IAPTool.signOut {}");
        assertEquals("IAPTool signOut true", last(AppHost.callbacks()));
        host.run("IAPTool.getOpenID {}");
        // After signOut, getOpenID answers with an empty value.
        assertEquals("IAPTool getOpenID ", last(AppHost.callbacks()));
        host.run("IAPTool.getToken {}");
        // getToken still answers after signOut.
        assertEquals("IAPTool getToken I'm a token", last(AppHost.callbacks()));
    }

    /**
     * Calls paymentResult on the JavaScript interface named androidJS, as the page's script would,
     * then settles so that the result's handling finishes before the assertions.
     */
    private void pageAnswers(String result) throws Exception {
        Object androidJS = host.webView().getJavascriptInterface("androidJS");
        Method paymentResult = androidJS.getClass().getMethod("paymentResult", String.class);
        // The interface object's class may not be public, and without this reflection could not
        // invoke its method from this package.
        paymentResult.setAccessible(true);
        paymentResult.invoke(androidJS, result);
        host.settle();
    }

    @Test
    public void payAPIPostsTheOrderAndReportsThePageResult() throws Exception {
        host.run("IAPTool.loginAPI {}");
        host.run("click sdk_autologinBtn");
        host.run("IAPTool.payAPI {\"good_id\":\"g1\",\"attach\":\"order=1&gift=礼包\",\"server_id\":\"s1\",\"role_id\":\"r1\",\"notify_url\":\"http://n\",\"source\":\"src1\"}");
        RecordingShadowWebView page = host.webView();
        // The order is posted to the payment page at this URL, not to the server that AppHost
        // starts.
        assertEquals("https://dev.paysdk.example/cash/view/pay.html", page.lastPostUrl);
        List<String> posted = new ArrayList<>();
        for (String pair : page.lastPostData.split("&")) {
            // Splitting on & before decoding works only because the values are encoded, so
            // attach's own & and = travel as %26 and %3D and decode back to order=1&gift=礼包.
            posted.add(URLDecoder.decode(pair, StandardCharsets.UTF_8));
        }
        for (String field : new String[] {"good_id=g1", "attach=order=1&gift=礼包", "server_id=s1", "role_id=r1",
                "notify_url=http://n", "source=src1", "appid=app1", "openid=" + stored("openid")}) {
            assertTrue(field, posted.contains(field));
        }
        // Exactly eight fields: the six from the call, plus appid from initialization and the
        // logged-in openid.
        assertEquals(8, posted.size());

        host.run("click sdk_payment_back");
        // The back button makes the page post a second time.
        assertEquals(2, page.postCount);

        pageAnswers("1");
        // Page result 1 maps to callback -1 and a failure toast; result 0 maps to callback 0 and a
        // success toast.
        assertEquals("IAPTool payAPI -1", last(AppHost.callbacks()));
        assertEquals("支付失败", last(host.toasts()));
        pageAnswers("0");
        assertEquals("IAPTool payAPI 0", last(AppHost.callbacks()));
        assertEquals("支付成功", last(host.toasts()));
        int count = AppHost.callbacks().size();
        pageAnswers("10086");
        // An unrecognized code such as 10086 makes no callback, and by this point the payment
        // dialog is gone.
        assertEquals(count, AppHost.callbacks().size());
        assertNull(host.topDialog());

        host.run("IAPTool.payAPI {\"good_id\":\"g1\",\"attach\":\"at\",\"server_id\":\"s1\",\"role_id\":\"r1\",\"notify_url\":\"http://n\",\"source\":\"src1\"}");
        // The close button dismisses a new payment dialog without any page result.
        host.run("click sdk_payment_close");
        assertNull(host.topDialog());
    }
}
