/*
 * Parses the login reply: the status fields come from GetCodeInfo, and the data object's openid,
 * account and mobile go into a nested DataBean.
 */
package com.dorvenix.zjhysdk.Login;

import org.json.JSONObject;

/**
 * 登录接口返回：{"err_code":0,"msg":"","data":{"openid":"","account":"","mobile":""}}
 */
public class UserInfoModel extends GetCodeInfo {

    private DataBean data;

    public UserInfoModel(JSONObject json) {
        super(json);
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson != null) {
            // data stays null when the reply has no data object, so callers must check getData()
            // first.
            data = new DataBean(dataJson);
        }
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String openid;
        private String account;
        private String mobile;

        DataBean(JSONObject json) {
            // A missing openid reads as null, unlike account and mobile, which read as "", so an
            // absent openid can be told apart from an empty one.
            openid = json.optString("openid", null);
            account = json.optString("account");
            mobile = json.optString("mobile");
        }

        public String getOpenid() {
            return openid;
        }

        public String getAccount() {
            return account;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
