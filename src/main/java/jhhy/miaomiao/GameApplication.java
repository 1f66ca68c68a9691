/*
 * Application subclass that runs the parent SDK application's startup unchanged.
 */
package jhhy.miaomiao;

import com.quicksdk.QuickSdkApplication;

public class GameApplication extends QuickSdkApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }



}
