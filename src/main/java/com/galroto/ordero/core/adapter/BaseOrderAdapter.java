/*
 * Base list adapter over orders that answers count and item lookups from the list it was given;
 * subclasses build the rows.
 */
package com.galroto.ordero.core.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.galroto.ordero.core.api.components.Order;

import java.util.List;

/**
 * List adapter base over orders; subclasses build the row views.
 */
public abstract class BaseOrderAdapter extends BaseAdapter {

    protected Context context;
    protected List<Order> orders;

    public BaseOrderAdapter(Context context, List<Order> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int i) {
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the order's own id rather than its position, so a row keeps its id when orders
        // before it are removed.
        return orders.get(i).getOrderId();
    }
}
