/*
 * Plain holder for the product id, name and price of the game's order; SendBroadcastTool copies
 * the id and price into the pay result.
 */
package com.ky.com.usdk.model;

/**
 * The game's order: the product and its price.
 */
public class PayParams {
    private String productId;
    private String productName;
    /**
     * Defaults to 0.0 when setPrice is never called.
     */
    private double price;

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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
