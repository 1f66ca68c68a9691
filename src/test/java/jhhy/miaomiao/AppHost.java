package jhhy.miaomiao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import com.dorvenix.zjhysdk.Login.LoginAPI;
import com.dorvenix.zjhysdk.Pay.PayAPI;

import demo.MainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import layaair.game.browser.ExportJavaFunction;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import sdkserver.SdkServer;

/**
 * The host's part of a run in Robolectric: starts the server stand-in, launches the app as the
 * launcher does, and makes the game script's calls and the player's taps and typing.
 */
public class AppHost {
    public final SdkServer server;
    public final Activity mainActivity;
    private final Application app = RuntimeEnvironment.getApplication();
    private int toastsSeen;
    private int postsSeen;

    public AppHost() throws Exception {
        server = new SdkServer();
        // Both SDKs send to the local server; this must happen before any request is made.
        com.dorvenix.zjhysdk.Help.UrlManage.SDK_HOST_URL = server.userUrl();
        com.dorvenix.app.statisticssdk.Utility.UrlManage.HOST_URL = server.statisticUrl();
        // a run is a fresh process: the SDK singletons start empty
        clearFields(LoginAPI.getInstance());
        clearFields(PayAPI.getInstance());
        // initData also starts empty, as it would in a new process.
        QuickInterface.initData = "";

        // A launcher intent, as the home screen sends, so SplashActivity starts as it would on a
        // device.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Lets any request the splash screen started finish before looking for its handover.
        settle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The splash must both start the next activity and finish itself; if either is missing,
        // the launch flow has changed.
        if (next == null || !splash.isFinishing()) {
            throw new IllegalStateException("SplashActivity did not hand over");
        }
        // MainActivity is built from the splash's own intent, so any extras it set arrive.
        mainActivity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
    }

    /**
     * Instance fields only; set(null) on a primitive field throws IllegalArgumentException, so the
     * singletons must hold only object fields.
     */
    private static void clearFields(Object object) throws IllegalAccessException {
        for (Field field : object.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(object, null);
            }
        }
    }

    /** One line of a calls file: "IAPTool.method JSON", "type VIEW_ID TEXT" or "click VIEW_ID". */
    public void run(String line) throws Exception {
        // Splits at the first space only, so JSON or typed text may contain spaces.
        String[] parts = line.trim().split(" ", 2);
        String rest = parts.length > 1 ? parts[1] : "";
        if (parts[0].equals("type")) {
            // "type" with no text clears the field.
            String[] idText = rest.split(" ", 2);
            ((EditText) view(idText[0])).setText(idText.length > 1 ? idText[1] : "");
        } else if (parts[0].equals("click")) {
            // An unknown id gives a null view, and this throws NullPointerException.
            view(rest).performClick();
        } else {
            // E.g. "IAPTool.test" names class jhhy.miaomiao.IAPTool and method test.
            String[] classMethod = parts[0].split("\\.");
            Class<?> bridge = Class.forName("jhhy.miaomiao." + classMethod[0]);
            // the engine calls the bridges from its script thread, not the main one
            Exception[] thrown = new Exception[1];
            Thread script = new Thread(() -> {
                try {
                    // No argument text calls the no-argument method; otherwise the String one, so
                    // "{}" still passes "{}".
                    if (rest.isEmpty()) {
                        bridge.getMethod(classMethod[1]).invoke(null);
                    } else {
                        bridge.getMethod(classMethod[1], String.class).invoke(null, rest);
                    }
                } catch (Exception e) {
                    // Rethrown on the calling thread so the test sees it; reflection wraps the
                    // bridge's own exception in InvocationTargetException.
                    thrown[0] = e;
                }
            });
            script.start();
            // join makes the call synchronous, so settle below sees any request it started.
            script.join();
            if (thrown[0] != null) {
                throw thrown[0];
            }
        }
        settle();
    }

    /** Runs the main looper until every request under way has answered and its answer is handled. */
    public void settle() throws InterruptedException {
        // Repeats because idling can start new requests, and each answer posts more work to the
        // looper.
        do {
            while (requestUnderWay()) {
                // Polls every 5 ms with no timeout, so a request that never ends hangs the run.
                Thread.sleep(5);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (requestUnderWay());
    }

    private static boolean requestUnderWay() {
        // Every thread in the JVM is checked, so requests made by anything else also count.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // OkHttp names its worker after the URL while a call runs on it; an idle worker waits timed
            String name = thread.getName();
            if (name.startsWith("OkHttp http") || (name.equals("OkHttp Dispatcher") && thread.getState() != Thread.State.TIMED_WAITING)) {
                return true;
            }
        }
        return false;
    }

    public Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Newest first, so a dialog opened over another is the one returned; dismissed dialogs are
        // skipped.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        // Null when no dialog is showing; view() then throws NullPointerException.
        return null;
    }

    /** A view of the dialog on top, by its R name: the app's, else android's. */
    public View view(String idName) {
        Resources res = app.getResources();
        // getIdentifier gives 0 for an unknown name, which sends the lookup on to android's ids.
        int id = res.getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            id = res.getIdentifier(idName, "id", "android");
        }
        // Only the top dialog is searched, not the activity's own views.
        return topDialog().findViewById(id);
    }

    public RecordingShadowWebView webView() {
        return Shadow.extract((WebView) view("sdk_webview"));
    }

    /** The last of a list, null when it is empty. */
    public static <T> T last(List<T> list) {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** The callbacks to the game script so far, as "Class method value". */
    public static List<String> callbacks() {
        List<String> callbacks = new ArrayList<>();
        // Callbacks are read back from the log under ExportJavaFunction.TAG, in the order they
        // were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ExportJavaFunction.TAG)) {
            callbacks.add(item.msg);
        }
        return callbacks;
    }

    public List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(app).getShownToasts()) {
            // Reads the "text" field of the toast's shadow by reflection, so this depends on that
            // field name.
            texts.add(ReflectionHelpers.getField(Shadow.extract(toast), "text"));
        }
        return texts;
    }

    /** What a person sees change (callbacks are logged): toasts, started intents and the payment page posted. */
    public List<String> newEvents() {
        List<String> events = new ArrayList<>();
        List<String> toasts = toasts();
        // Only toasts shown since the last report; toastsSeen counts those already reported.
        for (String toast : toasts.subList(toastsSeen, toasts.size())) {
            events.add("toast: " + toast);
        }
        toastsSeen = toasts.size();
        Intent intent;
        // getNextStartedActivity removes each intent it returns, so each is reported once.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            events.add("intent: " + intent);
        }
        Dialog dialog = topDialog();
        // A missing view fails the instanceof check; a changed postCount means a new post.
        if (dialog != null && view("sdk_webview") instanceof WebView && webView().postCount != postsSeen) {
            events.add("payment page posted: " + webView().lastPostUrl + " " + webView().lastPostData);
            postsSeen = webView().postCount;
        }
        return events;
    }
}
