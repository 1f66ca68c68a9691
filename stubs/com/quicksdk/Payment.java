package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/**
 * Stand-in for the QuickSDK channel SDK's billing, which no registry serves: no payment is ever
 * made, so every order answers unpaid.
 */
public class Payment {
    private static final Payment INSTANCE = new Payment();

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        QuickSDK.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "未支付", "");
    }
}
