package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the SDK's sign-in and statistics server, which can't be had here: one small HTTP
 * server on 127.0.0.1 that keeps its accounts, SMS codes and device signs in memory. The "SMS"
 * with a login code is printed on stdout, and so is each statistics event.
 */
public class SdkServer {

    private static final String USER_PATH = "/sdk/user/";
    private static final String STATISTIC_PATH = "/sdk/statistic/";

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> byOpenid = new HashMap<>();
    private final Map<String, Account> byAccount = new HashMap<>();
    private final Map<String, Account> byMobile = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> deviceSigns = new HashMap<>();

    private static class Account {
        final String openid = UUID.randomUUID().toString().replace("-", "");
        String account = "";
        String password = "";
        String mobile = "";
    }

    public SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    /** Base URL of the sign-in endpoints, for UrlManage.SDK_HOST_URL. */
    public String userUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + USER_PATH;
    }

    /** Base URL of the statistics endpoints, for UrlManage.HOST_URL. */
    public String statisticUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + STATISTIC_PATH;
    }

    /** The code last sent by "SMS" to this mobile, as its owner reads it on the phone. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = parse("GET".equals(exchange.getRequestMethod()) ? exchange.getRequestURI().getRawQuery() : body);
        String reply;
        switch (path) {
            case USER_PATH + "visitorsLogin.html":
                Account guest = add(new Account());
                guest.account = "guest_" + guest.openid.substring(0, 8);
                reply = user(guest);
                break;
            case USER_PATH + "smsLoginSent.html": {
                String mobile = params.getOrDefault("mobile", "");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                System.out.println("[SMS to " + mobile + "] 验证码: " + code);
                reply = reply(0, "验证码已发送", null);
                break;
            }
            case USER_PATH + "smsLoginCheck.html": {
                String mobile = params.getOrDefault("mobile", "");
                String code = smsCodes.get(mobile);
                if (code == null || !code.equals(params.get("code"))) {
                    reply = reply(1, "验证码错误", null);
                } else {
                    smsCodes.remove(mobile);
                    Account account = byMobile.get(mobile);
                    if (account == null) {
                        account = add(new Account());
                        account.account = mobile;
                        account.mobile = mobile;
                        byMobile.put(mobile, account);
                    }
                    reply = user(account);
                }
                break;
            }
            case USER_PATH + "accountReg.html": {
                String name = params.getOrDefault("account", "");
                if (byAccount.containsKey(name)) {
                    reply = reply(2, "帐号已存在", null);
                } else {
                    Account account = add(new Account());
                    account.account = name;
                    account.password = params.getOrDefault("password", "");
                    byAccount.put(name, account);
                    reply = user(account);
                }
                break;
            }
            case USER_PATH + "accountLogin.html": {
                Account account = byAccount.get(params.getOrDefault("account", ""));
                if (account == null || !account.password.equals(params.get("password"))) {
                    reply = reply(3, "帐号或密码错误", null);
                } else {
                    reply = user(account);
                }
                break;
            }
            case USER_PATH + "openidLogin.html": {
                Account account = byOpenid.get(params.getOrDefault("openid", ""));
                reply = account == null ? reply(4, "登录已失效，请重新登录", null) : user(account);
                break;
            }
            case STATISTIC_PATH + "regDevice.html": {
                String sign = deviceSigns.computeIfAbsent(params.getOrDefault("code_package", ""),
                        device -> UUID.randomUUID().toString().replace("-", ""));
                reply = reply(0, "", Map.of("device_sign", sign));
                break;
            }
            case STATISTIC_PATH + "event.html":
                System.out.println("[event] " + params.get("event_type")
                        + " role_id=" + params.get("role_id") + " role_nickname=" + params.get("role_nickname")
                        + " role_level=" + params.get("role_level") + " role_server_id=" + params.get("role_server_id")
                        + " user_platform=" + params.get("user_platform") + " user_platform_uid=" + params.get("user_platform_uid")
                        + " event_package=" + params.get("event_package") + " event_id=" + params.get("event_id")
                        + " device_sign=" + params.get("device_sign"));
                reply = reply(0, "", null);
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                return;
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Account add(Account account) {
        byOpenid.put(account.openid, account);
        return account;
    }

    private static String user(Account account) {
        return reply(0, "登录成功", Map.of("openid", account.openid, "account", account.account, "mobile", account.mobile));
    }

    private static String reply(int errCode, String msg, Map<String, String> data) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("err_code", errCode);
        json.put("msg", msg);
        if (data != null) {
            json.put("data", new JSONObject(data));
        }
        return new JSONObject(json).toString();
    }

    /** Reads "a=1&b=2" as the SDKs send it, each value URL-encoded. */
    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form != null) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }
}
