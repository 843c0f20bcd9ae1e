/*
 * Plain holder for the role and server the game reports to the channel, with dataType naming which
 * event the report is for.
 */
package com.ky.com.usdk.model;

/**
 * The game's role report. dataType: 1 enter server, 2 create role, 3 level up.
 */
public class RoleParams {
    private String roleid;
    private String roleName;
    /**
     * Level and VIP are kept as strings and passed on as given.
     */
    private String roleLevel;
    private String roleVip;
    private String serverId;
    private String serverName;
    /**
     * Defaults to 0 when unset. MqawChannelTest expects only types 1 to 3 to be reported, while a
     * report of any other type still replaces the role that is used for payment.
     */
    private int dataType;

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
