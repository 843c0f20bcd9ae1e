// Stand-in for the channel SDK's order record (the real SDK is not available here).
package com.cyvalio.sdk.entity;

public class OrderInfo {
    private String goodsID;
    private String goodsName;
    private double amount;
    private int count;
    private String cpOrderID;
    private String callBackInfo;

    public String getGoodsID() { return goodsID; }
    public void setGoodsID(String goodsID) { this.goodsID = goodsID; }
    public String getGoodsName() { return goodsName; }
    public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
    public double getAmount() { return amount; }
    public void setAmount(double amount) { this.amount = amount; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public String getCpOrderID() { return cpOrderID; }
    public void setCpOrderID(String cpOrderID) { this.cpOrderID = cpOrderID; }
    public String getCallBackInfo() { return callBackInfo; }
    public void setCallBackInfo(String callBackInfo) { this.callBackInfo = callBackInfo; }
}
