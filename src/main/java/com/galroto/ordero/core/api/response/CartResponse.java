/*
 * Gson-mapped cart reply with articles and the ids of active cartes. activeCartes starts as an
 * empty list, so it stays non-null when the key is absent, unlike articles.
 */
package com.galroto.ordero.core.api.response;

import com.google.gson.annotations.Expose;
import com.galroto.ordero.core.api.components.Article;

import java.util.ArrayList;
import java.util.List;

public class CartResponse {

    @Expose
    private List<Article> articles;

    @Expose
    private List<String> activeCartes = new ArrayList<>();

    public List<String> getActiveCartes() {
        return activeCartes;
    }

    public List<Article> getArticles() {
        return articles;
    }
}
