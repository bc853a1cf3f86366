/*
 * Builds one list row per order in the manager app. A row shows an image from the first article
 * that has one, the order code when present, up to three article names or a reservation text, a
 * price, the order time and a styled status. The price and the address label depend on the order
 * type and on the delivery price, minimum and currency symbol read from ManagerSession. Views are
 * cached in an OrderViewHolder in each row's tag, so recycled rows skip findViewById but every
 * field must be reset on each bind.
 */
package com.galroto.ordero.manager.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galroto.ordero.core.adapter.BaseOrderAdapter;
import com.galroto.ordero.core.api.components.Article;
import com.galroto.ordero.core.api.components.Order;
import com.galroto.ordero.core.util.ApiUrls;
import com.galroto.ordero.core.util.DateFormatter;
import com.galroto.ordero.manager.R;
import com.galroto.ordero.manager.helper.ManagerSession;

import java.util.List;
import java.util.Locale;

public class OrderAdapter extends BaseOrderAdapter {

    private Context appContext;
    private Activity activity;

    /**
     * Gives the base adapter the application context and keeps the activity as well; appContext
     * later supplies the replied text.
     */
    public OrderAdapter(Activity activity, List<Order> orders) {
        super(activity.getApplicationContext(), orders);
        appContext = activity.getApplicationContext();
        this.activity = activity;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        RelativeLayout orderLayout;
        RelativeLayout idLayout;
        TextView idText;
        ImageView img;
        TextView foodText;
        TextView priceText;
        TextView timeText;
        TextView statusText;
        TextView addressText;
        TextView daLabel;
        OrderViewHolder orderViewHolder;

        // Inflate and cache views only for a new row; a recycled row takes them from its
        // OrderViewHolder.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_previous_orders, parent, false);
            orderViewHolder = new OrderViewHolder();
            orderLayout = view.findViewById(R.id.order_relative_layout);
            idLayout = view.findViewById(R.id.idRelativeLayout);
            idText = view.findViewById(R.id.textId);
            img = view.findViewById(R.id.icon);
            foodText = view.findViewById(R.id.textFood);
            priceText = view.findViewById(R.id.textOrderPrice);
            timeText = view.findViewById(R.id.textOrderTime);
            statusText = view.findViewById(R.id.textStatus);
            // textAddress carries the label (delivery address or order type), and deliveryAddress
            // carries the address itself.
            daLabel = view.findViewById(R.id.textAddress);
            addressText = view.findViewById(R.id.deliveryAddress);
            orderViewHolder.orderLayout = orderLayout;
            orderViewHolder.idLayout = idLayout;
            orderViewHolder.idView = idText;
            orderViewHolder.iconView = img;
            orderViewHolder.foodView = foodText;
            orderViewHolder.priceView = priceText;
            orderViewHolder.timeView = timeText;
            orderViewHolder.statusView = statusText;
            orderViewHolder.addressLabelView = daLabel;
            orderViewHolder.deliveryAddressView = addressText;
            view.setTag(orderViewHolder);
        } else {
            orderViewHolder = (OrderViewHolder) view.getTag();
            idLayout = orderViewHolder.idLayout;
            idText = orderViewHolder.idView;
            img = orderViewHolder.iconView;
            foodText = orderViewHolder.foodView;
            priceText = orderViewHolder.priceView;
            timeText = orderViewHolder.timeView;
            statusText = orderViewHolder.statusView;
            orderLayout = orderViewHolder.orderLayout;
            daLabel = orderViewHolder.addressLabelView;
            addressText = orderViewHolder.deliveryAddressView;
        }

        final Order order = orders.get(i);
        orderViewHolder = (OrderViewHolder) view.getTag();
        // Download image from server
        String path = null;
        // Uses the first article with a non-empty image name: articles with images null, "" and
        // "p.png" pick "p.png".
        for (Article article : order.getArticles()) {
            if (article.getImage() != null && !article.getImage().isEmpty()) {
                path = article.getImage();
                break;
            }
        }
        // With no image found, the symbol drawable is set explicitly, so a recycled row doesn't
        // keep the previous order's picture.
        if (path != null) {
            path = ApiUrls.fileServer + "/file/" + path;
            Picasso.with(context)
                    .load(path)
                    .placeholder(R.drawable.ic_logo)
                    .into(img);
        } else {
            img.setImageDrawable(ContextCompat.getDrawable(context,
                    R.drawable.symbol));
        }

        // reset defaults
        orderViewHolder.orderId = order.getOrderId();
        // The holder takes the bound order's id and status, so the tag reflects the current
        // position.
        orderViewHolder.status = order.getStatus();

        view.setTag(orderViewHolder);
        // The code row is shown only when the order has a code, and hidden otherwise so a recycled
        // row drops an old code.
        if (order.getCode() != null) {
            idLayout.setVisibility(View.VISIBLE);
            idText.setText(context.getString(R.string.text_order_id) + ": " + order.getCode());
        } else
            idLayout.setVisibility(View.GONE);

        // The address is set for every order type, reservations included.
        addressText.setText(order.getAddress());
        String food = "";
        String price = "";
        String daText;

        // Reservations show the reservation text instead of article names and keep price empty,
        // which clears the price view.
        if (order.getOrderType() != Order.ORDER_RESERVATION) {
            // set the names of the first three items to textview
            int t = 0;
            // t counts every article visited, named or not, so at most three are examined: names
            // A, null, B, C give "A; B; ".
            for (Article article : order.getArticles()) {
                if (t >= 3)
                    break;
                if (article.getText() != null) {
                    food = food + article.getText() + "; ";
                }
                t++;
            }

            double minDeliveryPrice = ManagerSession.getInstance().getMinDeliveryPrice();
            double deliveryPrice = ManagerSession.getInstance().getDeliveryPrice();
            // Computed for every order but used only by the surcharge branch below.
            double totalPrice = order.getTotalArticlesPrice() + deliveryPrice;
            String currencySymbol = ManagerSession.getInstance().getCurrencySymbol();
            // deliveries below the minimum delivery price get the delivery price added
            if (minDeliveryPrice > order.getTotalArticlesPrice()
                    && order.getOrderType() == Order.ORDER_FOOD_DELIVERY) {
                // Formatted in the device locale, so the decimal separator follows the device. For
                // example, a minimum of 10, a delivery price of 2 and an articles total of 8 give
                // 10.00 plus the symbol.
                price = String.format(Locale.getDefault(), "%.2f", totalPrice) + " " + currencySymbol;
                daText = context.getString(R.string.text_delivery_address);
            } else {
                // Otherwise the price is the articles total as the order formats it. Only food
                // deliveries keep the delivery address label; other types get the order type
                // label.
                price = order.getTotalArticlesPriceString(currencySymbol);
                if (order.getOrderType() != Order.ORDER_FOOD_DELIVERY)
                    daText = context.getString(R.string.text_order_type);
                else
                    daText = context.getString(R.string.text_delivery_address);
            }
            daLabel.setText(daText);
        } else {
            food = context.getString(R.string.text_reservation);
            daText = context.getString(R.string.text_order_type);
            daLabel.setText(daText);
        }

        // print out string text in textview
        foodText.setText(food);
        priceText.setText(price);

        // The order time in epoch milliseconds is shown as yyyy-MM-dd HH:mm.
        String date = DateFormatter.getInstance().formatDateTime(order.getOrderTime());
        timeText.setText(date);

        String status;
        // Replied orders show bold black text_replied. Otherwise, statuses other than 0 and 1 are
        // shown bold red, and 0 and 1 in plain black.
        if (!order.getIsReplied()) {
            if (order.getStatus() != Order.APP_APPROVED && order.getStatus() != Order.APP_DECLINED) {
                statusText.setTypeface(Typeface.DEFAULT_BOLD);
                statusText.setTextColor(ContextCompat.getColor(
                        context, android.R.color.holo_red_dark));
            } else {
                statusText.setTypeface(Typeface.DEFAULT);
                statusText.setTextColor(ContextCompat.getColor(
                        context, android.R.color.black));
            }
            status = order.getStatusText(context);
        } else {
            statusText.setTypeface(Typeface.DEFAULT_BOLD);
            statusText.setTextColor(ContextCompat.getColor(
                    context, android.R.color.black));
            // The replied text comes from the application context kept at construction.
            status = this.appContext.getString(R.string.text_replied);
        }

        statusText.setText(status);
        return view;
    }

    /**
     * Per-row cache in the view tag. Besides the views it holds the bound order's id and status,
     * and OrderAdapter can read its private fields because it is an inner class.
     */
    public class OrderViewHolder {
        public ImageView iconView;
        public TextView priceView;
        public TextView idView;
        public TextView timeView;
        public TextView foodView;
        public TextView statusView;
        public RelativeLayout orderLayout;
        public RelativeLayout idLayout;
        public int orderId;
        public int status;
        private TextView addressLabelView;
        private TextView deliveryAddressView;
    }
}
