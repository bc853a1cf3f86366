/*
 * Groups articles under an integer promotion id.
 */
package com.galroto.ordero.core.api.components;

import java.util.ArrayList;
import java.util.List;

public class Promotion {

    private int id;
    private final List<Article> promotionList = new ArrayList<>();

    public Promotion() {
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Copies the elements into the internal final list, so later changes to the caller's list do
     * not affect it.
     */
    public void setPromotionList(List<Article> articleList) {
        this.promotionList.clear();
        this.promotionList.addAll(articleList);
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the internal list itself, so callers can modify it directly.
     */
    public List<Article> getPromotionList() {
        return promotionList;
    }

}
