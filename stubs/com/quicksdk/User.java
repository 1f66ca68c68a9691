package com.quicksdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/**
 * Stand-in for the QuickSDK channel SDK's sign-in, which no registry serves: logs in the one
 * user of this device, made on first use, and keeps the role it is given.
 */
public class User {
    private static final User INSTANCE = new User();

    private GameRoleInfo gameRoleInfo;

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("quicksdk", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", "");
        if (uid.isEmpty()) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("uid", uid).commit();
        }
        QuickSDK.getInstance().loginNotifier.onSuccess(
                new UserInfo(uid, "user_" + uid.substring(0, 8), UUID.randomUUID().toString()));
    }

    public void logout(Activity activity) {
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        gameRoleInfo = roleInfo;
        Log.i("QuickSDK", "setGameRoleInfo " + roleInfo + " isCreateRole=" + isCreateRole);
    }
}
