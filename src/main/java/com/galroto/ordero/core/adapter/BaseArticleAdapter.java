/*
 * Base list adapter over a list of articles: it answers count and item lookups straight from the
 * list it was given, and leaves building the rows to subclasses.
 */
package com.galroto.ordero.core.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.galroto.ordero.core.api.components.Article;

import java.util.List;

/**
 * List adapter base over the articles of an order; subclasses build the row views.
 */
public abstract class BaseArticleAdapter extends BaseAdapter {

    protected Context context;
    protected List<Article> items;

    public BaseArticleAdapter(Context context, List<Article> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id, so an id points at a different article once the list
        // changes.
        return i;
    }
}
