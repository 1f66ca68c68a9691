/*
 * Data holder for one purchase request, with item, extra info, server, role, source and callback
 * fields plus matching getters and setters. PaymentWebView turns it into a map through
 * ShareFun.objectToMap, adds appid and openid, and posts the result as the payment form.
 */
package com.dorvenix.zjhysdk.Pay;

public class PayModel {

    /* 商品id */
    private String good_id;
    /* 附加信息 */
    private String attach;
    /* 服务器id */
    private String server_id;
    /* 角色id */
    private String role_id;
    /**
     * Carried like the other fields, though nothing shown here reads it directly.
     */
    private String source;
    /* 回调地址 */
    private String notify_url;

    public String getGood_id() {
        return good_id;
    }

    public void setGood_id(String good_id) {
        this.good_id = good_id;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }
}
