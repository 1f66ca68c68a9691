/*
 * Parses the device registration reply: the superclass reads the status fields, and this
 * constructor adds the data object's device_sign.
 */
package com.dorvenix.app.statisticssdk.Utility;

import com.dorvenix.zjhysdk.Login.GetCodeInfo;

import org.json.JSONObject;

/**
 * 设备注册接口返回：{"err_code":0,"msg":"","data":{"device_sign":""}}，err_code和msg与帐号SDK的返回相同
 */
public class RegDeviceModel extends GetCodeInfo {

    private DataBean data;

    public RegDeviceModel(JSONObject json) {
        super(json);
        // A reply without a data object leaves data null, so getData() must be null-checked. A
        // missing device_sign inside data reads as an empty string through optString.
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson != null) {
            data = new DataBean(dataJson.optString("device_sign"));
        }
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String device_sign;

        DataBean(String device_sign) {
            this.device_sign = device_sign;
        }

        public String getDevice_sign() {
            return device_sign;
        }
    }
}
