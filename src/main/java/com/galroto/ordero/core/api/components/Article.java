/*
 * Models a menu article with its price, its action price and two lists of Addition objects: the
 * possible ones offered and the ones chosen. The full constructor and copyArticle deep-copy both
 * lists, so an edited copy never shares Addition objects with its source. Both list setters refill
 * the existing list objects, so a reference obtained earlier from a getter stays valid. Fields
 * marked @Expose travel through Gson, while active and articleId live only in memory.
 */
package com.galroto.ordero.core.api.components;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Article {

    @Expose
    @SerializedName("id")
    protected String id;
    @Expose
    @SerializedName("text")
    protected String text;
    @Expose
    @SerializedName("superCarteID")
    protected String superCarteID;
    @Expose
    @SerializedName("description")
    protected String description;
    @Expose
    @SerializedName("price")
    protected double price;
    @Expose
    @SerializedName("action")
    protected boolean action;
    @Expose
    @SerializedName("actionPrice")
    protected double actionPrice;
    @Expose
    @SerializedName("image")
    protected String image;
    @Expose
    @SerializedName("lastChange")
    private long lastChange;

    @Expose
    @SerializedName("possibleAdditions")
    protected List<Addition> possibleAdditions = new ArrayList<Addition>();
    @Expose
    protected List<Addition> chosenAdditions = new ArrayList<Addition>();

    @Expose
    @SerializedName("count")
    private int count;

    private boolean active = true;

    protected int articleId;

    public Article() {
    }

    /**
     * Rebuilds each Addition in both lists from its id, text, weight and price, so the copies are
     * independent objects, but their additionId resets to 0. Both lists must be non-null, since
     * iterating over null throws NullPointerException.
     */
    public Article(String id, String text, String superCarteID, String description, double price, boolean action,
                   double actionPrice, String image, long lastChange, List<Addition> chosenAdditions, List<Addition>
                           possibleAdditions) {
        this.id = id;
        this.text = text;
        this.superCarteID = superCarteID;
        this.description = description;
        this.price = price;
        this.action = action;
        this.actionPrice = actionPrice;
        this.image = image;
        this.lastChange = lastChange;

        List<Addition> newChosenAdditions = new ArrayList<>();
        for (Addition addition : chosenAdditions) {
            newChosenAdditions.add(new Addition(addition.getId(), addition.getText(), addition.getWeight(),
                    addition.getPrice()));
        }
        this.chosenAdditions = newChosenAdditions;

        List<Addition> newPossibleAdditions = new ArrayList<>();
        for (Addition addition : possibleAdditions) {
            newPossibleAdditions.add(new Addition(addition.getId(), addition.getText(), addition.getWeight(),
                    addition.getPrice()));
        }
        this.possibleAdditions = newPossibleAdditions;
    }

    /**
     * Goes through the full constructor to get the deep list copies, then copies articleId, active
     * and count, which that constructor does not take.
     */
    public Article copyArticle() {
        Article copy = new Article(this.id, this.text, this.superCarteID, this.description, this.price, this.action,
                this.actionPrice, this.image, this.lastChange, this.chosenAdditions, this.possibleAdditions);
        copy.setArticleId(this.articleId);
        copy.setActive(this.active);
        copy.setCount(this.count);
        return copy;
    }

    public double getActionPrice() {
        return actionPrice;
    }

    public int getArticleId() {
        return articleId;
    }

    /**
     * Returns the live list, so changes made through it alter this article.
     */
    public List<Addition> getChosenAdditions() {
        return chosenAdditions;
    }

    /**
     * Appends each text followed by "; ", so the texts Cheese and Ham give "Cheese; Ham; " with a
     * trailing separator. An empty list gives "".
     */
    public String getChosenAdditionsString() {
        StringBuilder val = new StringBuilder();
        if (!getChosenAdditions().isEmpty()) {
            for (Addition a : getChosenAdditions()) {
                val.append(a.getText()).append("; ");
            }
            return val.toString();
        }
        return "";
    }

    public int getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public long getLastChange() {
        return lastChange;
    }

    /**
     * Returns the live list, which setPossibleAdditions refills in place rather than replacing.
     */
    public List<Addition> getPossibleAdditions() {
        return possibleAdditions;
    }

    public double getPrice() {
        return price;
    }

    public String getSuperCarteID() {
        return superCarteID;
    }

    public String getText() {
        return text;
    }

    public boolean isAction() {
        return action;
    }

    public boolean isActive() {
        return active;
    }

    public void setAction(boolean action) {
        this.action = action;
    }

    public void setActionPrice(double actionPrice) {
        this.actionPrice = actionPrice;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    /**
     * Refills the existing list instead of replacing it, so a list obtained earlier from
     * getChosenAdditions sees the change. The given list is copied first, so that list itself may
     * be passed back. null just clears it.
     */
    public void setChosenAdditions(List<Addition> chosenAdditions) {
        List<Addition> given = chosenAdditions == null ? null : new ArrayList<>(chosenAdditions);
        this.chosenAdditions.clear();
        if (given != null) this.chosenAdditions.addAll(given);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLastChange(long lastChange) {
        this.lastChange = lastChange;
    }

    /**
     * Unlike setChosenAdditions, the argument is not copied first. Passing this article's own list
     * therefore leaves it empty, because clear runs before addAll reads it. Passing null just
     * clears the list.
     */
    public void setPossibleAdditions(List<Addition> possibleAdditions) {
        this.possibleAdditions.clear();
        if (possibleAdditions != null)
            this.possibleAdditions.addAll(possibleAdditions);
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSuperCarteID(String superCarteID) {
        this.superCarteID = superCarteID;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Covers only the scalar fields; lastChange, count and both addition lists are left out.
     */
    public String writeValueString() {
        StringBuilder sb = new StringBuilder();
        sb.append("id = ").append(id).append(", \n");
        sb.append(" text = ").append(text).append(", \n");
        sb.append(" superCarteID = ").append(superCarteID).append(", \n");
        sb.append(" description = ").append(description).append(", \n");
        sb.append(" price = ").append(price).append(", \n");
        sb.append(" action = ").append(action).append(", \n");
        sb.append(" actionPrice = ").append(actionPrice).append(", \n");
        sb.append(" image = ").append(image);
        return sb.toString();
    }
}
