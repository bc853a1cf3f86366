/*
 * Read-only holder of an order's code, id and type strings, with getters but no setters.
 */
package com.galroto.ordero.core.model;

public class OrderInfo {
    private String code;
    private String orderId;
    private String type;

    public String getCode() {
        return code;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getType() {
        return type;
    }
}
