package layaair.game.browser;

import android.util.Log;

/**
 * Stand-in for the LayaAir engine's bridge back to the game script: the engine itself is not
 * part of this project. Each callback is logged under one tag, so a run prints it and a test
 * can read it.
 */
public class ExportJavaFunction {
    public static final String TAG = "ExportJavaFunction";

    public static void CallBackToJS(Class<?> cls, String method, Object value) {
        Log.i(TAG, cls.getSimpleName() + " " + method + " " + value);
    }
}
