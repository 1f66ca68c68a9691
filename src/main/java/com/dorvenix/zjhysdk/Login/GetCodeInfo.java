/*
 * Reads the status code and message shared by the SDK's server replies.
 */
package com.dorvenix.zjhysdk.Login;

import org.json.JSONObject;

/**
 * 接口返回的err_code和msg，如发送验证码接口：{"err_code":0,"msg":""}
 */
public class GetCodeInfo {

    private int err_code;
    private String msg;

    public GetCodeInfo(JSONObject json) {
        // A reply without a numeric err_code reads as -1, and a missing msg reads as an empty
        // string.
        err_code = json.optInt("err_code", -1);
        msg = json.optString("msg");
    }

    public int getErr_code() {
        return err_code;
    }

    public String getMsg() {
        return msg;
    }
}
