/*
 * Holds one role report through plain getters and setters with no checks; text fields start empty,
 * and dataType and both times start at 0.
 */
package com.game.sdk.domain;

/**
 * 角色信息（上报角色用）
 */
public class RoleInfo {
    /**
     * An int here, whereas ParamJson.setDatatype takes text, so it has to be converted to a string
     * to go into a request.
     */
    private int dataType;
    private String serverId = "";
    private String serverName = "";
    private String roleId = "";
    private String roleName = "";
    /**
     * Level and VIP level are text, not numbers, so any value is accepted.
     */
    private String roleLevel = "";
    private String roleVip = "";
    private String partyName = "";
    /**
     * The balance is kept as text, so no numeric format is enforced.
     */
    private String roleBalance = "";
    /**
     * A long with no unit fixed here. ParamJson.setRolecreatectime takes text, so the value has to
     * be formatted as a string.
     */
    private long roleCreateTime;
    /**
     * Like roleCreateTime, a long that stays 0 until set; the code fixes no unit for it.
     */
    private long roleLevelUpTime;
    private String currencyName = "";
    private String extension = "";

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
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

    public String getRoleId() {
        return roleId;
    }

    /**
     * The setters store the given value as is, null included, and the getters return it unchanged.
     */
    public void setRoleId(String roleId) {
        this.roleId = roleId;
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

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public long getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
