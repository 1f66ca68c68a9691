package demo;

import android.app.Activity;

/**
 * Holds the game's main activity for the static bridges that the script engine calls.
 */
public class JSBridge {
    /**
     * Null until MainActivity.onCreate runs; each new main activity replaces the last.
     */
    public static Activity mMainActivity;
}
