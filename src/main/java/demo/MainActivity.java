package demo;

import android.app.Activity;
import android.os.Bundle;

import jhhy.miaomiao.QuickInterface;

/**
 * The game's main screen, opened by SplashActivity; the game's own view belongs to the engine.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the SDK starts, so anything it starts finds the activity already here.
        JSBridge.mMainActivity = this;
        QuickInterface.initializeSDKFromNative();
    }
}
