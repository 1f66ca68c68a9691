/*
 * Fields start null and change only through their setters. There are no getters, so the values can
 * only be read back by reflection, as ShareFun.objectToMap does for any object.
 */
package com.dorvenix.app.statisticssdk;

/**
 * 事件的附加信息，只有设置过的字段会放入event_package
 */
public class EventPackageInfo {
    /**
     * Every value is kept as a String, amounts and levels included, so callers format numbers
     * themselves.
     */
    private String level;
    private String amount;
    private String source;
    private String subject;
    private String payment;
    private String code;
    private String type;
    private String mapid;
    private String status;
    /**
     * The field name role_nicknamel is used as it stands, so anything keyed by field names sees
     * exactly this spelling, and renaming it changes that key.
     */
    private String role_nicknamel;

    public void setLevel(String level) {
        this.level = level;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMapid(String mapid) {
        this.mapid = mapid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRole_nicknamel(String role_nicknamel) {
        this.role_nicknamel = role_nicknamel;
    }
}
