/*
 * Holds one option that can be added to an article: its text, weight and price as Gson maps them
 * from JSON, plus a local additionId. Article copies these objects field by field and joins their
 * text into summary strings, while writeValueString gives a multi-line dump of the mapped fields.
 */
package com.galroto.ordero.core.api.components;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Addition {

    @Expose
    @SerializedName("_id")
    private String _id;
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("weight")
    private double weight;
    @Expose
    @SerializedName("price")
    private double price;

    /**
     * Has no Gson annotations, so it is not part of the JSON mapping. It stays 0 until
     * setAdditionId is called, and Article's copying constructor does not carry it over.
     */
    protected int additionId;

    public Addition() {
    }

    public Addition(String id, String text, double weight, double price) {
        this._id = id;
        this.text = text;
        this.weight = weight;
        this.price = price;
    }

    public int getAdditionId() {
        return additionId;
    }

    public String getId() {
        return _id;
    }

    public double getPrice() {
        return price;
    }

    public String getText() {
        return text;
    }

    public double getWeight() {
        return weight;
    }

    public void setAdditionId(int additionId) {
        this.additionId = additionId;
    }

    public void setId(String id) {
        this._id = id;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String writeValueString() {
        StringBuilder sb = new StringBuilder();
        sb.append("id = ").append(_id).append(", \n");
        sb.append(" text = ").append(text).append(", \n");
        sb.append(" weight = ").append(weight).append(", \n");
        sb.append(" price = ").append(price);
        return sb.toString();
    }
}
