package com.quicksdk.notifier;

/**
 * Stand-in for the QuickSDK channel SDK's notifier, which no registry serves.
 */
public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);
    void onCancel(String cpOrderID);
    void onFailed(String cpOrderID, String error, String extension);
}
