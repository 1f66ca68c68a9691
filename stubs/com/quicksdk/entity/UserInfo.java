package com.quicksdk.entity;

/**
 * Stand-in for the QuickSDK channel SDK's user entity, which no registry serves: the channel's
 * own platform fields are left empty.
 */
public class UserInfo {
    private final String uid;
    private final String userName;
    private final String token;

    public UserInfo(String uid, String userName, String token) {
        this.uid = uid;
        this.userName = userName;
        this.token = token;
    }

    public String getUID() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getChannelToken() {
        return null;
    }

    public String getPlatformPassword() {
        return null;
    }

    public String getPlatformStatus() {
        return null;
    }

    public String getPlatformUid() {
        return null;
    }

    public String getPlatformUsername() {
        return null;
    }

    public String getIsQGPay() {
        return null;
    }

    public String getStopCreateTime() {
        return null;
    }
}
