/*
 * Shows one order from the manager session in a full-screen dialog and lets the manager confirm or
 * decline it. When the view is created, the current order is read from ManagerSession and a
 * user-data request is sent for its customer; onResume then fills in the price, time,
 * type-specific fields and article list. Confirm and decline each build an UpdateOrderRequest,
 * differing in default response text and the trailing "1" or "0" flag, and both are sent by the
 * shared call at the end of onClick. On success the local order database is updated, the order is
 * removed from the session and the dialog closes; a 403 from any request logs the session out.
 */
package com.galroto.ordero.manager.dialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galroto.ordero.core.api.ApiClient;
import com.galroto.ordero.core.api.ApiRequest;
import com.galroto.ordero.core.api.components.Order;
import com.galroto.ordero.core.api.request.UpdateOrderRequest;
import com.galroto.ordero.core.api.request.UserDataRequest;
import com.galroto.ordero.core.api.response.Customer;
import com.galroto.ordero.core.api.response.OrderStatusResponse;
import com.galroto.ordero.core.database.OrderDatabase;
import com.galroto.ordero.core.util.Logger;
import com.galroto.ordero.manager.ManagerApplication;
import com.galroto.ordero.manager.R;
import com.galroto.ordero.manager.adapter.ArticleAdapter;
import com.galroto.ordero.manager.helper.ManagerSession;
import com.galroto.ordero.manager.helper.PreferencesManager;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OrderDetailDialog extends DialogFragment implements View.OnClickListener {

    private final static String logTag = OrderDetailDialog.class.getSimpleName();
    /**
     * Formats to minute precision in the device's default locale and time zone, because no Locale
     * or TimeZone is given.
     */
    @SuppressLint("SimpleDateFormat")
    protected final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");

    Button confirmButton;
    Button declineButton;
    TextView timeText;
    TextView totalPriceText;
    EditText responseEdit;
    ProgressBar progressBar;
    TextView orderDetailText;
    ListView articleList;
    Toolbar toolbar;
    private ImageView detailImage;
    /**
     * Set once in onCreateView; every later step checks it or runs only after that check, so a
     * null order leaves the dialog unfilled.
     */
    private Order order;
    private LinearLayout addressLayout;
    private LinearLayout userLayout;
    private LinearLayout phoneLayout;
    private LinearLayout emailLayout;
    private LinearLayout timeLayout;
    /**
     * Kept so showCustomerInfo can look up the customer views when the user-data callback arrives
     * after onCreateView has returned.
     */
    private View rootView;
    /**
     * Cached by populateOrder and read by the decline branch of onClick; until populateOrder runs
     * it holds the int default 0.
     */
    private int orderStatus;

    /**
     * Must run before populateOrder or showCustomerInfo, which both use these fields. Only the
     * decline button gets its listener here; populateOrder attaches the confirm listener, and only
     * for orders that can still be answered.
     */
    private void initViews(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        addressLayout = view.findViewById(R.id.address_linear);
        userLayout = view.findViewById(R.id.user_linear);
        phoneLayout = view.findViewById(R.id.phone_linear);
        emailLayout = view.findViewById(R.id.email_linear);
        timeLayout = view.findViewById(R.id.time_linear);
        detailImage = view.findViewById(R.id.detail_image);
        confirmButton = view.findViewById(R.id.button_confirm_confirm);
        declineButton = view.findViewById(R.id.button_confirm_no);
        declineButton.setOnClickListener(this);
        orderDetailText = view.findViewById(R.id.txt_order_detail);
        responseEdit = view.findViewById(R.id.editText_responde);
        timeText = view.findViewById(R.id.textTime);
        totalPriceText = view.findViewById(R.id.textCurrentTotalPrice);
        progressBar = view.findViewById(R.id.order_progress_bar);
        articleList = view.findViewById(R.id.listArticles);
    }

    /**
     * Builds the name from whichever parts exist: first "A" and last "B" give "A B", only first
     * "A" gives "A", only last "B" gives "B", neither hides the whole name row. Phone and email
     * rows are each hidden when their value is null.
     */
    private void showCustomerInfo(final Customer customer) {
        TextView txtName = rootView.findViewById(R.id.dialog_customer_info_name_txt);
        TextView txtPhone = rootView.findViewById(R.id.dialog_customer_info_phone_txt);
        TextView txtEmail = rootView.findViewById(R.id.dialog_customer_info_email_txt);
        String userTag = "";
        if (customer.getFirstName() != null) {
            userTag += customer.getFirstName();
            if (customer.getLastName() != null)
                userTag += " " + customer.getLastName();
            txtName.setText(userTag);
            txtName.setVisibility(View.VISIBLE);
            userLayout.setVisibility(View.VISIBLE);
        } else if (customer.getLastName() != null) {
            userTag += customer.getLastName();
            txtName.setText(userTag);
            txtName.setVisibility(View.VISIBLE);
            userLayout.setVisibility(View.VISIBLE);
        } else {
            txtName.setVisibility(View.GONE);
            userLayout.setVisibility(View.GONE);
        }
        if (customer.getPhone() != null) {
            txtPhone.setText(customer.getPhone());
            txtPhone.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.VISIBLE);
            // Tapping the number opens the dialer with it pre-filled through ACTION_DIAL; no call
            // is placed without the user.
            txtPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialCustomer(customer);
                }
            });
        } else {
            txtPhone.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
        }
        if (customer.getEmail() != null) {
            txtEmail.setText(customer.getEmail());
            txtEmail.setVisibility(View.VISIBLE);
            emailLayout.setVisibility(View.VISIBLE);
        } else {
            txtEmail.setVisibility(View.GONE);
            emailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every resume, so listeners and texts are set again each time the dialog comes back
     * to the front.
     */
    private void populateOrder() {
        progressBar.setVisibility(View.GONE);
        orderStatus = order.getStatus();
        // Only orders in these states can still be confirmed or declined
        if (orderStatus == Order.APP_PENDING || orderStatus == Order.EMAIL) {
            confirmButton.setOnClickListener(this);
        } else if (orderStatus == Order.APP_APPROVED) {
            confirmButton.setVisibility(View.GONE);
            declineButton.setText(getString(R.string.button_close));
            responseEdit.setClickable(true);
            responseEdit.setFocusable(true);
            responseEdit.setText(order.getResponseText());
            responseEdit.setClickable(false);
            responseEdit.setFocusable(false);
        }
        // The same symbol is used for the default total and for the delivery total below.
        String currencySymbol = ManagerSession.getInstance().getCurrencySymbol();
        totalPriceText.setText(getString(R.string.text_total_price) + " " +
                order.getTotalArticlesPriceString(currencySymbol));
        dateFormat.format(order.getCreateOrderTime());
        // The required time is in seconds and Date takes milliseconds, so 60 becomes 60000.
        timeText
                .setText(dateFormat.format(new Date(order.getTimeRequiredLong() * 1000)));
        // Each order type sets its own title and detail row: reservations show the people icon and
        // hide the price, pickup hides the detail and address rows, and delivery shows the
        // address.
        switch (order.getOrderType()) {
            case Order.ORDER_RESERVATION:
                toolbar.setTitle(getString(R.string.text_reservation));
                orderDetailText.setText(order.getNumberOfPeople());
                detailImage.setImageDrawable(getResources().getDrawable(
                        R.drawable.people_icon));
                totalPriceText.setVisibility(View.GONE);
                break;
            case Order.ORDER_FOOD_ONSITE:
                toolbar.setTitle(getString(R.string.text_reserve_table));
                orderDetailText.setText(order.getNumberOfPeople());
                break;
            case Order.ORDER_FOOD_PICKUP:
                toolbar.setTitle(getString(R.string.text_pickup));
                orderDetailText.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);
                break;
            case Order.ORDER_FOOD_DELIVERY:
                toolbar.setTitle(getString(R.string.text_delivery));
                orderDetailText.setText(order.getAddress());
                // Below the minimum the delivery price is added and the text is replaced. Example:
                // minimum 10, delivery 2, articles 8 gives 8 + 2 = 10.00 plus the symbol. At or
                // above the minimum the total set earlier stays.
                if (ManagerSession.getInstance().getMinDeliveryPrice() > order.getTotalArticlesPrice()) {
                    double totalPrice = ManagerSession.getInstance().getDeliveryPrice()
                            + order.getTotalArticlesPrice();
                    String price = "Total price:"
                            + String.format(Locale.getDefault(), "%.2f", totalPrice)
                            + " " + currencySymbol;
                    totalPriceText.setText(price);
                }
                break;
            default:
                // Unknown types fall back to the restaurant id as the title.
                toolbar.setTitle(order.getRestaurantId());
                break;
        }
    }

    private void dialCustomer(final Customer customer) {
        String uri = "tel:" + customer.getPhone();
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(uri));
        startActivity(intent);
    }

    /**
     * An empty article list gets no adapter at all, so the ListView stays empty.
     */
    private void showArticles() {
        ArticleAdapter adapter = new ArticleAdapter(getActivity(), order.getArticles());
        if (articleList != null && adapter.getCount() > 0) {
            articleList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Identifies the customer by the order's IMEI together with the manager's unique id and
     * restaurant id, and sends the stored access token. The answer arrives asynchronously through
     * the callback.
     */
    private void loadUserData() {
        UserDataRequest request = new UserDataRequest(ManagerSession.getInstance()
                .getManagerUniqueId(), order.getImei(), ManagerSession.getInstance()
                .getRestaurantId());
        ApiClient.getInstance().getUserData(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                // The response is cast straight to Customer; showCustomerInfo then shows or hides
                // each row according to which fields are null.
                final Customer customer = (Customer) response;
                showCustomerInfo(customer);
            }

            @Override
            public void onError(int httpCode, String errorMessage) {
                Logger.getInstance().logException(Logger.DEBUG, logTag,
                        "GetUserData error", null);
                Toast.makeText(ManagerApplication.getInstance(), "No user data available...",
                        Toast.LENGTH_SHORT).show();
                // Any error shows the same short toast; only a 403 also ends the session.
                if (httpCode == HttpURLConnection.HTTP_FORBIDDEN)
                    ManagerSession.getInstance().logout();
            }
        }, request, PreferencesManager.getInstance().getAccessToken());
    }

    /**
     * Only the two answer buttons reach the shared updateOrder call after the switch. Each branch
     * that breaks has assigned client, callback and updateOrder. Every other path returns first.
     */
    @Override
    public void onClick(View v) {

        String responseText;
        ApiClient client;
        ApiRequest.Callback callback;
        UpdateOrderRequest updateOrder;
        switch (v.getId()) {
            case R.id.button_confirm_confirm:

                // The confirm listener is attached only for APP_PENDING or EMAIL orders, so this
                // branch needs no status check of its own.
                if (order == null)
                    return;

                    progressBar.setVisibility(View.VISIBLE);
                    // An empty or missing response falls back to a fixed confirmation text that is
                    // sent to the server.
                    responseText = (responseEdit != null
                            && responseEdit.getText() != null
                            && !responseEdit.getText().toString().isEmpty())
                            ? responseEdit.getText().toString()
                            : "Order confirmed";
                    // The last argument "1" marks acceptance; the decline branch sends "0" in the
                    // same position.
                    updateOrder = new UpdateOrderRequest(
                            ManagerSession.getInstance().getRestaurantId(),
                            order.getServerOrderId(), responseText, ManagerSession
                            .getInstance().getManagerUniqueId(), "1");

                    client = ApiClient.getInstance();
                    // responseText is assigned in two switch branches, so it is not effectively
                    // final and cannot be captured by the anonymous callback; this copy can.
                    final String finalText = responseText;
                    callback = new ApiRequest.Callback() {
                        @Override
                        public void onSuccess(Object response) {
                            OrderStatusResponse updateResponse = (OrderStatusResponse) response;
                            // The database is keyed by the id and status the server returns, while
                            // the session removes the order by its local id.
                            OrderDatabase.getInstance().updateOrderField(updateResponse.getID(), updateResponse.getStatus(), finalText);
                            ManagerSession.getInstance().removeOrder(order.getOrderId());
                            progressBar.setVisibility(View.GONE);
                            dismiss();
                        }

                        @Override
                        public void onError(int httpCode, String errorMessage) {
                            Logger.getInstance().logException(Logger.DEBUG,
                                    logTag, "UpdateOrderRequest error", null);
                            Toast.makeText(ManagerApplication.getInstance(), errorMessage,
                                    Toast.LENGTH_LONG).show();
                            progressBar.setVisibility(View.GONE);
                            if (httpCode == HttpURLConnection.HTTP_FORBIDDEN)
                                ManagerSession.getInstance().logout();
                        }
                    };
                break;
            case R.id.button_confirm_no:
                // Decline is wired for every status, so the status decides here whether it sends a
                // decline, just closes, or does nothing.
                if (orderStatus == Order.APP_PENDING || orderStatus == Order.EMAIL) {
                    if (order == null)
                        return;

                    progressBar.setVisibility(View.VISIBLE);
                    responseText = (responseEdit != null
                            && responseEdit.getText() != null
                            && !responseEdit.getText().toString().isEmpty())
                            ? responseEdit.getText().toString()
                            : "Order declined";
                    // Same request as confirm except for the default text and the "0" flag.
                    updateOrder = new UpdateOrderRequest(
                            ManagerSession.getInstance().getRestaurantId(),
                            order.getServerOrderId(), responseText, ManagerSession
                            .getInstance().getManagerUniqueId(), "0");

                    client = ApiClient.getInstance();
                    final String finalDeclineText = responseText;
                    callback = new ApiRequest.Callback() {
                        @Override
                        public void onSuccess(Object response) {
                            OrderStatusResponse updateResponse = (OrderStatusResponse) response;
                            OrderDatabase.getInstance().updateOrderField(
                                    updateResponse.getID(),
                                    updateResponse.getStatus(), finalDeclineText);
                            progressBar.setVisibility(View.GONE);
                            ManagerSession.getInstance().removeOrder(order.getOrderId());
                            dismiss();
                        }

                        @Override
                        public void onError(int httpCode, String errorMessage) {
                            Logger.getInstance().logException(Logger.DEBUG,
                                    logTag, "MenuVersion error", null);
                            Toast.makeText(ManagerApplication.getInstance(), errorMessage,
                                    Toast.LENGTH_LONG).show();
                            progressBar.setVisibility(View.GONE);
                            if (httpCode == HttpURLConnection.HTTP_FORBIDDEN)
                                ManagerSession.getInstance().logout();
                        }
                    };
                } else if (orderStatus == Order.APP_APPROVED) {
                    // For approved orders this button is labelled close, so it only dismisses and
                    // sends nothing.
                    dismiss();
                    return;
                } else
                    return;
                break;
            default:
                return;
        }
        // Both the manager's unique id and the stored access token are passed. The unique id is
        // also inside updateOrder.
        client.updateOrder(callback, updateOrder, ManagerSession.getInstance()
                .getManagerUniqueId(), PreferencesManager.getInstance()
                .getAccessToken());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style with the app theme makes the dialog fill the screen like a normal page.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar has to be removed before the dialog's content is set; the window can be
        // null, hence the check.
        if (getDialog().getWindow() != null)
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.fragment_manager_order, container, false);
        // The order is read once, when the view is created; without one there is no customer.
        order = ManagerSession.getInstance().getCurrentOrder();
        initViews(rootView);
        if (order != null)
            loadUserData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Filling is left until resume so that the views from initViews exist and the cached order
        // is shown each time the dialog returns.
        if (order != null) {
            populateOrder();
            showArticles();
        }
    }

}
