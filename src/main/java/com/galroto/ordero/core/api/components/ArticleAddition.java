/*
 * Links an article to an addition by their integer ids and carries the weight and price for that
 * pairing, as Gson maps them from the keys named on each field. articleAdditionId is a separate
 * local id outside the JSON mapping. writeValueString renders the five mapped fields on separate
 * comma-terminated lines.
 */
package com.galroto.ordero.core.api.components;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArticleAddition {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("articleId")
    private int articleId;
    @Expose
    @SerializedName("additionId")
    private int additionId;
    @Expose
    @SerializedName("weight")
    private double weight;
    @Expose
    @SerializedName("price")
    private double price;

    /**
     * Has no Gson annotations, so it is never read from or written to JSON. It stays 0 until
     * setArticleAdditionId is called, and it is distinct from the mapped id field.
     */
    protected int articleAdditionId;

    public ArticleAddition() {

    }

    public ArticleAddition(int id, int articleId, int additionId, double weight, double price) {
        this.id = id;
        this.articleId = articleId;
        this.additionId = additionId;
        this.weight = weight;
        this.price = price;
    }

    public int getAdditionId() {
        return additionId;
    }

    public int getArticleAdditionId() {
        return articleAdditionId;
    }

    public int getArticleId() {
        return articleId;
    }

    public int getId() {
        return id;
    }

    public double getPrice() {
        return price;
    }

    public double getWeight() {
        return weight;
    }

    public void setAdditionId(int additionId) {
        this.additionId = additionId;
    }

    public void setArticleAdditionId(int articleAdditionId) {
        this.articleAdditionId = articleAdditionId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    /**
     * For id 1, articleId 2, additionId 3, weight 0.5 and price 1.2 this yields the lines "id = 1,
     * ", " articleId = 2, ", " additionId = 3, ", "weight = 0.5, " and " price = 1.2".
     */
    public String writeValueString() {
        StringBuilder sb = new StringBuilder();
        sb.append("id = ").append(id).append(", \n");
        sb.append(" articleId = ").append(articleId).append(", \n");
        sb.append(" additionId = ").append(additionId).append(", \n");
        sb.append("weight = ").append(weight).append(", \n");
        sb.append(" price = ").append(price);
        return sb.toString();
    }

}
