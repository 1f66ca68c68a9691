/*
 * Holds the role and user fields plus the event type, which eventStatistics turns into request
 * parameters through ShareFun.objectToMap. Each event method in StatisticsClass creates a new
 * instance per event and sets all seven fields.
 */
package com.dorvenix.app.statisticssdk;

public class StatisticsInfo {
    /**
     * The setters do no checking, so nulls from callers are stored as they are. The install event
     * sets all six role and user fields to "0".
     */
    private String user_platform;
    private String user_platform_uid;
    private String role_server_id;
    private String role_id;
    private String role_nickname;
    private String role_level;
    /**
     * The event methods of StatisticsClass set one of INSTALL, LOGIN, EXIT, LEVEL, RECHARGE,
     * PACKAGE, MAP or ROLE_UPDATE here.
     */
    private String event_type;

    public String getUser_platform() {
        return user_platform;
    }

    public void setUser_platform(String user_platform) {
        this.user_platform = user_platform;
    }

    public String getUser_platform_uid() {
        return user_platform_uid;
    }

    public void setUser_platform_uid(String user_platform_uid) {
        this.user_platform_uid = user_platform_uid;
    }

    public String getRole_server_id() {
        return role_server_id;
    }

    public void setRole_server_id(String role_server_id) {
        this.role_server_id = role_server_id;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_nickname() {
        return role_nickname;
    }

    public void setRole_nickname(String role_nickname) {
        this.role_nickname = role_nickname;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }
}
