/*
 * Models a menu section that can nest sub-cartes in subCarte and hold a list of articles, all read
 * through Gson's @Expose fields. hasSubCarte, carteId and image are kept only locally.
 * writeValueString walks the tree: it prints this carte's scalar fields, then each sub-carte
 * through that carte's own writeValueString and each article through Article.writeValueString, so
 * the output grows with the whole nested tree.
 */
package com.galroto.ordero.core.api.components;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Carte {

    /**
     * Both _id and id are mapped and kept apart. getId returns id, while _id has its own get_id
     * and set_id accessors.
     */
    @Expose
    private String _id;
    @Expose
    private String id;
    @Expose
    private String superCarteID;
    @Expose
    private boolean active = true;

    private boolean hasSubCarte;
    @Expose
    private String text;
    @Expose
    private String activationDate;

    /**
     * Stays null unless it is set or present in the JSON, which is why the write methods check for
     * null before iterating.
     */
    @Expose
    private List<Carte> subCarte;

    @Expose
    private List<Article> articles;

    private int carteId;

    private String image;

    public Carte() {
    }

    public String getActivationDate() {
        return activationDate;
    }

    public List<Article> getArticles() {
        return articles;
    }

    public int getCarteId() {
        return carteId;
    }

    public boolean getHasSubCarte() {
        return hasSubCarte;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public List<Carte> getSubCarte() {
        return subCarte;
    }

    public String getSuperCarteID() {
        return superCarteID;
    }

    public String getText() {
        return text;
    }

    public String get_id() {
        return _id;
    }

    public boolean isActive() {
        return active;
    }

    public void setActivationDate(String activationDate) {
        this.activationDate = activationDate;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setArticles(List<Article> articles) {
        this.articles = articles;
    }

    public void setCarteId(int carteId) {
        this.carteId = carteId;
    }

    public void setHasSubCarte(boolean hasSubCarte) {
        this.hasSubCarte = hasSubCarte;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSubCarte(List<Carte> subCarte) {
        this.subCarte = subCarte;
    }

    public void setSuperCarteID(String superCarteID) {
        this.superCarteID = superCarteID;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * Returns null when articles is null and "List is empty" for an empty list. Otherwise it
     * returns one indexed line per article, so two articles give "[0] = …\n[1] = …\n".
     */
    public String writeArticlesValueString() {
        String val = null;
        if (articles != null) {
            if (!articles.isEmpty()) {
                val = "";
                for (int i = 0; articles.size() > i; i++) {
                    val = val + "[" + i + "] = " + articles.get(i).writeValueString() + "\n";
                }
            } else val = "List is empty";

        }
        return val;
    }

    /**
     * Handles the same three cases as for articles, but each entry calls Carte.writeValueString,
     * which recurses into that carte's own sub-cartes and articles.
     */
    public String writeSubCarteValueString() {
        String val = null;
        if (subCarte != null) {
            if (!subCarte.isEmpty()) {
                val = "";
                for (int i = 0; subCarte.size() > i; i++) {
                    val = val + "[" + i + "] = " + subCarte.get(i).writeValueString() + "\n";
                }
            } else val = "List is empty";

        }
        return val;
    }

    public String writeValueString() {
        StringBuilder sb = new StringBuilder();
        sb.append("id = ").append(id).append(", \n");
        sb.append(" text = ").append(text).append(", \n");
        sb.append(" superCarteID = ").append(superCarteID).append(", \n");
        // When either write method returns null, StringBuilder appends the text "null".
        sb.append(" subCarte = ").append(writeSubCarteValueString()).append(", \n");
        sb.append(" articles = ").append(writeArticlesValueString());
        return sb.toString();
    }

}
