/*
 * These are Robolectric tests for the statistics calls made through IAPTool. Each test builds a
 * fresh AppHost, sends script lines to it, and captures System.out while each line runs. Through
 * that capture the tests see both the app's own parameter print and the "[event]" line that the
 * server prints for each event it records. Assertions combine those prints with the callbacks and
 * with the values that ShareFun stores, such as dev_sign and appid.
 */
package jhhy.miaomiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvenix.app.statisticssdk.Utility.ShareFun;
import com.dorvenix.app.statisticssdk.Utility.UrlManage;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The statistics calls, as the game script calls them through IAPTool; the server stand-in prints
 * each event it records.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    /**
     * These are the six role keys sent with every statistic call except statInstall; the server
     * echoes them back on its "[event]" line.
     */
    private static final String ROLE = "\"role_id\":\"r1\",\"role_nickname\":\"hero\",\"role_level\":\"6\","
            + "\"role_server_id\":\"s1\",\"user_platform\":\"p\",\"user_platform_uid\":\"u1\"";

    private AppHost host;

    @Before
    public void start() throws Exception {
        host = new AppHost();
    }

    @After
    public void stop() {
        host.server.stop();
    }

    /** Runs one line and returns what the app and the server printed meanwhile. */
    private String printed(String line) throws Exception {
        // System.out is swapped for a UTF-8 buffer, so the Chinese text and the non-ASCII nickname
        // survive the capture.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            host.run(line);
        } finally {
            // Restoring stdout in finally keeps a failing line from leaving later output
            // redirected.
            System.setOut(stdout);
        }
        return out.toString("UTF-8");
    }

    private String initialize() throws Exception {
        return printed("IAPTool.initializeStatisticSDK {\"appid\":\"sa\",\"key\":\"sk\",\"source\":\"s\"}");
    }

    @Test
    public void initializeStatisticSDKRegistersTheDeviceOnce() throws Exception {
        // The account SDK is initialized first with a different appid, so the test can show that
        // each SDK keeps its own stored appid.
        host.run("IAPTool.initializeAccountSDK {\"appid\":\"app1\",\"key\":\"key1\",\"source\":\"src1\"}");
        initialize();
        assertEquals("IAPTool initializeStatisticSDK true", AppHost.last(AppHost.callbacks()));
        String sign = ShareFun.readData(host.mainActivity, "dev_sign");
        // A non-empty dev_sign shows that the device registration reply was stored.
        assertFalse(sign.isEmpty());
        assertEquals("sa", ShareFun.readData(host.mainActivity, "appid"));
        assertEquals("app1", com.dorvenix.zjhysdk.Help.ShareFun.readData(host.mainActivity, "appid"));

        // a request now would fail and show a toast
        UrlManage.HOST_URL = "http://127.0.0.1:1/";
        // With a sign already stored, initializing again must make no request, so no toast appears
        // and dev_sign is unchanged.
        initialize();
        assertTrue(host.toasts().isEmpty());
        assertEquals(sign, ShareFun.readData(host.mainActivity, "dev_sign"));
    }

    @Test
    public void initializeStatisticSDKRefusesAnEmptyAppidAndNeedsASource() throws Exception {
        // An empty appid answers false.
        host.run("IAPTool.initializeStatisticSDK {\"appid\":\"\",\"key\":\"sk\",\"source\":\"s\"}");
        assertTrue(AppHost.callbacks().contains("IAPTool initializeStatisticSDK false"));
        int count = AppHost.callbacks().size();
        // A missing source gives no answer at all, so the count is unchanged and no appid is
        // stored.
        host.run("IAPTool.initializeStatisticSDK {\"appid\":\"sa\",\"key\":\"sk\"}");
        assertEquals(count, AppHost.callbacks().size());
        assertEquals("", ShareFun.readData(host.mainActivity, "appid"));
    }

    @Test
    public void eachStatisticPostsOneEvent() throws Exception {
        initialize();
        String deviceSign = ShareFun.readData(host.mainActivity, "dev_sign");
        // Each row holds the script line, the expected event type, and a fragment that
        // event_package must contain.
        String[][] calls = {
                {"IAPTool.statInstall", "INSTALL", "[]"},
                {"IAPTool.statLogin {" + ROLE + "}", "LOGIN", "[]"},
                {"IAPTool.statLevel {" + ROLE + "}", "LEVEL", "{\"level\":\"6\"}"},
                {"IAPTool.statExit {" + ROLE + "}", "EXIT", "[]"},
                {"IAPTool.statUpdateWithNickName {" + ROLE + "}", "ROLE_UPDATE", "{\"role_nicknamel\":\"hero\"}"},
                {"IAPTool.statRechargeWithAmount {" + ROLE + ",\"amount\":\"6\",\"source\":\"shop\",\"subject\":\"gem\",\"payment\":\"wx\"}",
                        "RECHARGE", "\"amount\":\"6\""},
                {"IAPTool.statPackageWithCode {" + ROLE + ",\"code\":\"c1\",\"source\":\"box\",\"type\":\"t\"}", "PACKAGE", "\"code\":\"c1\""},
                {"IAPTool.statMapWithMapid {" + ROLE + ",\"mapid\":\"m1\",\"status\":\"open\"}", "MAP", "\"mapid\":\"m1\""},
        };
        // Every event in one run carries the same event_id, so the set must end with exactly one
        // entry.
        Set<String> eventIds = new HashSet<>();
        for (String[] call : calls) {
            String out = printed(call[0]);
            // The groups capture the type, the six role fields, the package, the event ID and the
            // device sign.
            Matcher event = Pattern.compile("\\[event\\] (\\S+) (.*) event_package=(.*) event_id=(\\S+) device_sign=(\\S+)").matcher(out);
            assertTrue(call[0], event.find());
            assertEquals(call[1], event.group(1));
            // statInstall sends no role, so each role field arrives as 0.
            assertEquals(call[1].equals("INSTALL") ? "role_id=0 role_nickname=0 role_level=0 role_server_id=0 user_platform=0 user_platform_uid=0"
                    : "role_id=r1 role_nickname=hero role_level=6 role_server_id=s1 user_platform=p user_platform_uid=u1", event.group(2));
            assertTrue(event.group(3), event.group(3).contains(call[2]));
            assertEquals(deviceSign, event.group(5));
            eventIds.add(event.group(4));
            // Finding no second match proves that each call posts exactly one event.
            assertFalse(event.find());
            // Splitting on a dot or a space turns "IAPTool.statLevel {...}" into ["IAPTool",
            // "statLevel", "{...}"], which gives the method name that appears in the callback.
            String method = call[0].split("[. ]")[1];
            assertEquals("IAPTool " + method + " true", AppHost.last(AppHost.callbacks()));
        }
        assertEquals(1, eventIds.size());
    }

    @Test
    public void eventIsSignedOverSortedParametersWithTheKey() throws Exception {
        initialize();
        // The nickname includes an ampersand, spaces and non-ASCII text, to test both encoding and
        // signing.
        String out = printed("IAPTool.statLevel {" + ROLE.replace("hero", "Tom & Jerry 勇者") + "}");
        // The server decodes the values, so the nickname prints exactly as it was sent.
        assertTrue(out, out.contains(" role_nickname=Tom & Jerry 勇者 role_level=6 "));
        // The greedy "(.*&)" takes every pair up to the "&" right before sign=, so group 1 ends
        // with "&".
        Matcher post = Pattern.compile("统计参数拼接完成\\*+(.*&)sign=(\\w+)").matcher(out);
        assertTrue(post.find());
        List<String> names = new ArrayList<>();
        for (String pair : post.group(1).split("&")) {
            names.add(pair.substring(0, pair.indexOf('=')));
        }
        List<String> sorted = new ArrayList<>(names);
        // Sorting with null uses the natural String order, so the names must already appear in
        // that order.
        sorted.sort(null);
        assertEquals(sorted, names);
        // signed over the values as they are, sent URL-encoded
        String signed = URLDecoder.decode(post.group(1), StandardCharsets.UTF_8) + "key=sk";
        // The signed text is, for example, "level=6&role_id=r1&" followed by "key=sk"; it is
        // hashed as UTF-8 bytes.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
        // The format "%032X" gives 32 uppercase hex digits and pads with zeros when the digest
        // starts with a zero byte.
        assertEquals(String.format("%032X", new BigInteger(1, md5)), post.group(2));
    }

    @Test
    public void statisticWithAMissingKeySendsNothing() throws Exception {
        initialize();
        int count = AppHost.callbacks().size();
        // statLevel given only role_id sends no event and adds no callback.
        String out = printed("IAPTool.statLevel {\"role_id\":\"r1\"}");
        assertFalse(out.contains("[event]"));
        assertEquals(count, AppHost.callbacks().size());
    }
}
