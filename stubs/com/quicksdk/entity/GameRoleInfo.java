package com.quicksdk.entity;

/**
 * Stand-in for the QuickSDK channel SDK's role entity, which no registry serves.
 */
public class GameRoleInfo {
    private String serverID;
    private String gameRoleName;
    private String gameRoleID;
    private String gameBalance;
    private String vipLevel;
    private String gameUserLevel;

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setGameRoleName(String gameRoleName) {
        this.gameRoleName = gameRoleName;
    }

    public void setGameRoleID(String gameRoleID) {
        this.gameRoleID = gameRoleID;
    }

    public void setGameBalance(String gameBalance) {
        this.gameBalance = gameBalance;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setGameUserLevel(String gameUserLevel) {
        this.gameUserLevel = gameUserLevel;
    }

    @Override
    public String toString() {
        return "ServerID=" + serverID + " GameRoleName=" + gameRoleName + " GameRoleID=" + gameRoleID
                + " GameBalance=" + gameBalance + " VipLevel=" + vipLevel + " GameUserLevel=" + gameUserLevel;
    }
}
