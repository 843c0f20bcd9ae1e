// Stand-in for the channel SDK's role record and its report kinds (the real SDK is not available here).
package com.cyvalio.sdk.entity;

public class RoleInfo {
    public static final int ENTER_SERVER = 100;
    public static final int CREATE_ROLE = 101;
    public static final int LEVEL_UP = 102;

    private String gameRoleID;
    private String gameRoleName;
    private String gameRoleLevel;
    private String vipLevel;
    private String serverID;
    private String serverName;

    public String getGameRoleID() { return gameRoleID; }
    public void setGameRoleID(String gameRoleID) { this.gameRoleID = gameRoleID; }
    public String getGameRoleName() { return gameRoleName; }
    public void setGameRoleName(String gameRoleName) { this.gameRoleName = gameRoleName; }
    public String getGameRoleLevel() { return gameRoleLevel; }
    public void setGameRoleLevel(String gameRoleLevel) { this.gameRoleLevel = gameRoleLevel; }
    public String getVipLevel() { return vipLevel; }
    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }
    public String getServerID() { return serverID; }
    public void setServerID(String serverID) { this.serverID = serverID; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
}
