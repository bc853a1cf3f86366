/*
 * Plain data holder for one order line. It links an order and an article by their string ids and
 * carries a unit price and count, through getters and setters only, with no Gson annotations.
 */
package com.galroto.ordero.core.api.components;

public class OrderItems {

    private int id;
    private String orderId;
    private String articleId;
    /**
     * Price of a single unit; nothing here multiplies it by count, so any line total is computed
     * elsewhere.
     */
    private double unitPrice;
    private int count;


    public OrderItems() {

    }

    public OrderItems(int id, String orderId, String articleId, double unitPrice, int count) {
        this.id = id;
        this.orderId = orderId;
        this.articleId = articleId;
        this.unitPrice = unitPrice;
        this.count = count;

    }

    public String getArticleId() {
        return articleId;
    }


    public int getCount() {
        return count;
    }

    public int getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }


}
