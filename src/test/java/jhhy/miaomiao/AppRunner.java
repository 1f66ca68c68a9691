package jhhy.miaomiao;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's start command runs the app with it, then makes each call of the file
 * named by -Dcalls and prints what follows. "{sms}" in a typed text stands for the code last
 * sent by SMS to the mobile typed before, as the player reads it on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void run() throws Exception {
        AppHost host = new AppHost();
        System.out.println("started: " + host.mainActivity.getClass().getName() + " after SplashActivity");
        print(host);
        String mobile = "";
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            // Blank lines and lines starting with # are skipped.
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            // Remembers the last mobile typed, so later {sms} lines use the code sent to it.
            if (line.startsWith("type sdk_mobileEdit ")) {
                mobile = line.substring("type sdk_mobileEdit ".length());
            }
            // Asked before each line, so a code sent by an earlier click is picked up; no code yet
            // gives "".
            String code = host.server.smsCode(mobile);
            line = line.replace("{sms}", code == null ? "" : code);
            System.out.println("> " + line);
            host.run(line);
            print(host);
        }
        // Not reached if a line throws.
        host.server.stop();
    }

    private static void print(AppHost host) {
        for (String event : host.newEvents()) {
            System.out.println("  " + event);
        }
    }
}
