package jhhy.miaomiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The channel SDK calls, as the game script calls them through QuickInterface once the app has
 * started.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickInterfaceTest {
    /**
     * This is a JSON fragment without braces, so tests can splice it next to other keys; it holds
     * the six role keys that setGameRoleInfo and pay both read.
     */
    private static final String ROLE = "\"ServerID\":\"s1\",\"GameRoleName\":\"hero\",\"GameRoleID\":\"r1\","
            + "\"GameBalance\":\"10\",\"VipLevel\":\"1\",\"GameUserLevel\":\"5\"";

    private AppHost host;

    @Before
    public void start() throws Exception {
        host = new AppHost();
    }

    @After
    public void stop() {
        host.server.stop();
    }

    /**
     * This returns the newest callback string, which is the answer to the line run just before.
     */
    private static String last() {
        return AppHost.last(AppHost.callbacks());
    }

    @Test
    public void startInitializesTheSdkAndInitializeSDKReplaysIt() throws Exception {
        assertEquals("demo.MainActivity", host.mainActivity.getIntent().getComponent().getClassName());
        // The initialize answer is already present after construction, before any script line has
        // run.
        assertEquals(List.of("QuickInterface initializeSDK {\"code\":0,\"msg\":\"\"}"), AppHost.callbacks());
        // A second initializeSDK call with both keys answers again, so the count goes from 1 to 2.
        host.run("QuickInterface.initializeSDK {\"productCode\":\"c\",\"productKey\":\"k\"}");
        assertEquals(2, AppHost.callbacks().size());
        assertEquals("QuickInterface initializeSDK {\"code\":0,\"msg\":\"\"}", last());
        // Without productKey no answer is added, so the count stays at 2.
        host.run("QuickInterface.initializeSDK {\"productCode\":\"c\"}");
        assertEquals(2, AppHost.callbacks().size());
    }

    @Test
    public void splashThatIsNotTheTaskRootOnlyCloses() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class);
        // This must be set before setup(), so the activity already sees itself as not the task
        // root while it is being created.
        shadowOf(splash.get()).setIsTaskRoot(false);
        splash.setup();
        host.settle();
        assertTrue(splash.get().isFinishing());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void loginAnswersTheUser() throws Exception {
        host.run("QuickInterface.login {}");
        // The regex requires non-empty UID, UserName and Token first, allows any further fields,
        // and requires code 0 at the end.
        assertTrue(last(), last().matches("QuickInterface login \\{\"UID\":\"[^\"]+\",\"UserName\":\"[^\"]+\",\"Token\":\"[^\"]+\",.*\"code\":0}"));
    }

    @Test
    public void setGameRoleInfoHandsTheRoleOnlyWithEveryKey() throws Exception {
        host.run("QuickInterface.setGameRoleInfo {\"isCreateRole\":true," + ROLE + "}");
        List<ShadowLog.LogItem> handed = ShadowLog.getLogsForTag("QuickSDK");
        // The log message is GameRoleInfo.toString() with " isCreateRole=true" appended.
        assertEquals(1, handed.size());
        assertEquals("setGameRoleInfo ServerID=s1 GameRoleName=hero GameRoleID=r1 GameBalance=10 VipLevel=1 GameUserLevel=5 isCreateRole=true",
                handed.get(0).msg);
        // When isCreateRole is missing, nothing is handed on, so the log count stays at 1.
        host.run("QuickInterface.setGameRoleInfo {" + ROLE + "}");
        assertEquals(1, ShadowLog.getLogsForTag("QuickSDK").size());
    }

    @Test
    public void payAnswersUnpaidAndNeedsEveryKey() throws Exception {
        host.run("QuickInterface.pay {" + ROLE + ",\"CpOrderID\":\"o1\",\"GoodsName\":\"gem\",\"GoodsID\":\"g1\","
                + "\"Count\":1,\"Amount\":6.0,\"ExtrasParams\":\"\"}");
        assertEquals("QuickInterface pay {\"cpOrderID\":\"o1\",\"msg\":\"未支付\",\"code\":-2}", last());
        // Without ExtrasParams no answer is added, so the newest callback is still the one for o1.
        host.run("QuickInterface.pay {" + ROLE + ",\"CpOrderID\":\"o2\",\"GoodsName\":\"gem\",\"GoodsID\":\"g1\",\"Count\":1,\"Amount\":6.0}");
        assertTrue(last().contains("o1"));
    }

    @Test
    public void logoutAndChannelType() throws Exception {
        host.run("QuickInterface.logout {}");
        assertEquals("QuickInterface logout {\"code\":0}", last());
        host.run("QuickInterface.getChannelType {}");
        assertEquals("QuickInterface getChannelType 0", last());
    }

    @Test
    public void exitAsksFirst() throws Exception {
        host.run("QuickInterface.exit {}");
        AlertDialog dialog = (AlertDialog) host.topDialog();
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
        assertEquals("是否退出游戏?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Clicking button2 adds nothing, so the startup callback remains the only one.
        host.run("click button2");
        assertEquals(1, AppHost.callbacks().size());
        host.run("QuickInterface.exit {}");
        // Clicking button1 confirms the exit, which answers code 0.
        host.run("click button1");
        assertEquals("QuickInterface exit {\"code\":0}", last());
    }
}
