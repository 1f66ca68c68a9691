package com.quicksdk.notifier;

/**
 * Stand-in for the QuickSDK channel SDK's notifier, which no registry serves.
 */
public interface InitNotifier {
    void onSuccess();
    void onFailed(String error, String extension);
}
