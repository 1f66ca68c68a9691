package com.dorvenix.app.statisticssdk.Utility;

import org.json.JSONObject;

/**
 * 设备注册接口返回：{"err_code":0,"msg":"","data":{"device_sign":""}}
 */
public class RegDeviceModel {

    private int err_code;
    private String msg;
    private DataBean data;

    public RegDeviceModel(JSONObject json) {
        err_code = json.optInt("err_code", -1);
        msg = json.optString("msg");
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson != null) {
            data = new DataBean(dataJson.optString("device_sign"));
        }
    }

    public int getErr_code() {
        return err_code;
    }

    public String getMsg() {
        return msg;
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
