/*
 * Shows a white QuickSdk splash screen, then opens MainActivity when the splash stops, but only if
 * this activity began as its task's root.
 */
package jhhy.miaomiao;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.quicksdk.QuickSdkSplashActivity;

import demo.MainActivity;

public class SplashActivity extends QuickSdkSplashActivity {
    /**
     * Set in onCreate before the superclass runs and read in onSplashStop.
     */
    private Boolean canStartActivity = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only open the main screen when this splash starts a new task
        if(!isTaskRoot()){
            canStartActivity = false;
        }else{
            canStartActivity = true;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        if (canStartActivity) {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
        }
        // Runs in both branches, so the splash always leaves the back stack.
        finish();
    }
}
