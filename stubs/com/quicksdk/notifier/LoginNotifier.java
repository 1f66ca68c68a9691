package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

/**
 * Stand-in for the QuickSDK channel SDK's notifier, which no registry serves.
 */
public interface LoginNotifier {
    void onSuccess(UserInfo info);
    void onCancel();
    void onFailed(String error, String extension);
}
