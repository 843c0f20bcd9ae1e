/*
 * Holds one order's details through plain getters and setters with no checks; text fields start as
 * empty strings and amount starts at 0.
 */
package com.game.sdk.domain;

/**
 * 支付信息（下单用）
 */
public class PayInfo {
    private String cpOrderId = "";
    private String serverId = "";
    private String serverName = "";
    private String roleId = "";
    private String roleName = "";
    private String vipLevel = "";
    private String productId = "";
    private String productName = "";
    private String productDesc = "";
    /**
     * The only numeric field. ParamJson.setAmount takes a String, so the value has to be formatted
     * as text before it is put there.
     */
    private double amount;
    private String currencyName = "";
    /**
     * Free text carried with the order; nothing here checks its format.
     */
    private String extension = "";

    public String getCpOrderId() {
        return cpOrderId;
    }

    /**
     * The setters accept null, which replaces the empty default, and the getters then return null.
     */
    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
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

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    /**
     * Returns 0 when setAmount was never called.
     */
    public double getAmount() {
        return amount;
    }

    /**
     * Any double is accepted, including zero and negative amounts.
     */
    public void setAmount(double amount) {
        this.amount = amount;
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
