package com.quicksdk;

import android.app.Application;

/**
 * Stand-in for the QuickSDK channel SDK's application class, which no registry serves; the
 * channel needs no set-up here.
 */
public class QuickSdkApplication extends Application {
}
