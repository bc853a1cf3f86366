/*
 * Models one customer order, either a reservation or a food order, as serialized by Gson, and
 * holds its ordered articles and status. addArticle, incArticleQty and decArticleQty maintain the
 * articles list. An entry that matches an existing id and addition set, as compared by
 * checkAdditional, changes that entry's count instead of adding a row. The price, item-count and
 * text methods then read that same list, and the text methods look up labels from Android string
 * resources. The time getters turn stored millisecond values into seconds and fall back to the
 * current time.
 */
package com.galroto.ordero.core.api.components;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.gson.annotations.Expose;
import com.galroto.ordero.core.AppResources;
import com.galroto.ordero.core.ContextHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Order {

    /**
     * SMS and EMAIL are used as status codes in getStatusText, not as order types. EMAIL shares
     * the value 2 with ORDER_FOOD_PICKUP, so values from the two groups must not be mixed.
     */
    public static final int SMS = 4;
    public static final int EMAIL = 2;
    /**
     * Order type codes read by getOrderTypeText and toStringForConfirm; any other value yields an
     * empty label or no heading.
     */
    public static final int ORDER_RESERVATION = 0;
    public static final int ORDER_FOOD_ONSITE = 1;
    public static final int ORDER_FOOD_PICKUP = 2;
    public static final int ORDER_FOOD_DELIVERY = 3;
    
    /**
     * Status codes read by getStatusText, alongside SMS and EMAIL.
     */
    public static final int APP_APPROVED = 1;
    public static final int APP_DECLINED = 0;
    public static final int APP_PENDING = -1;
    public static final int APP_DRAFT = 3;

    /**
     * Local numeric id, separate from the server id held in _id.
     */
    private int orderId;
    @Expose
    protected String orderText;
    @Expose
    protected long createOrderTime;
    protected long orderTime;
    @Expose
    protected String requiredTime;
    @Expose
    protected String address;
    @Expose
    protected String numberOfPeople;
    protected String responseText;
    @Expose
    protected String restaurantID;

    /**
     * -2 matches none of the status constants, so a new order gets an empty string from
     * getStatusText until a status is set.
     */
    @Expose
    private int status = -2;
    protected boolean isReplied = false;

    @Expose
    protected String code;
    @Expose
    protected String imei;

    @Expose
    protected List<Article> articles = new ArrayList<>();

    @Expose
    protected String _id;
    @Expose
    private int orderType;
    
    public Order() {
    }

    /**
     * The articles list reference is shared, so changing entries or counts through one order also
     * changes the other. orderId, orderTime, numberOfPeople and isReplied are not copied and keep
     * their defaults.
     */
    public Order(Order ord) {
        this._id = ord._id;
        this.code = ord.code;
        this.restaurantID = ord.restaurantID;
        this.imei = ord.imei;
        this.orderType = ord.orderType;
        this.address = ord.address;
        this.orderText = ord.orderText;
        this.articles = ord.articles;
        this.status = ord.status;
        this.createOrderTime = ord.createOrderTime;
        this.requiredTime = ord.requiredTime;
        this.responseText = ord.responseText;
    }

    /**
     * requiredTime, responseText, numberOfPeople and the other unlisted fields keep their
     * defaults.
     */
    public Order(String serverOrderId, String code, String restaurantID, String imei, int orderType, String address, String orderText, List<Article> articles, int status, long createOrderTime) {
        this._id = serverOrderId;
        this.code = code;
        this.restaurantID = restaurantID;
        this.imei = imei;
        this.orderType = orderType;
        this.address = address;
        this.orderText = orderText;
        this.articles = articles;
        this.status = status;
        this.createOrderTime = createOrderTime;
    }

    /**
     * Returns true when both articles have the same set of chosen addition ids.
     */
    private boolean checkAdditional(Article article, Article articleNew) {

        // Lists of different sizes return false at once, and two empty lists count as a match.
        if (article.getChosenAdditions().size() == articleNew.getChosenAdditions().size()) {
            if (article.getChosenAdditions().size() == 0) {
                return true;
            }

            String[] ids = new String[article.getChosenAdditions().size()];
            String[] newIds = new String[articleNew.getChosenAdditions().size()];
            for (int i = 0; i < article.getChosenAdditions().size(); i++) {
                ids[i] = new String(article.getChosenAdditions().get(i).getId());
            }

            for (int i = 0; i < articleNew.getChosenAdditions().size(); i++) {
                newIds[i] = new String(articleNew.getChosenAdditions().get(i).getId());
            }

            List<String> alist = Arrays.asList(ids);
            List<String> blist = Arrays.asList(newIds);

            // a becomes the intersection and u the union, so removing a from u leaves the
            // symmetric difference. That difference is empty only when both id sets are equal.
            // Because sets drop repeats, [x, x, y] and [x, y, y] also count as equal.
            Collection<String> a = new HashSet<>(alist);
            Collection<String> u = new HashSet<>();
            u.addAll(alist);
            u.addAll(blist);
            a.retainAll(blist);
            u.removeAll(a);

            if (u.isEmpty())
                return true;
        }

        return false;
    }

    /**
     * Merges into the first entry whose id matches case-insensitively and whose additions match,
     * by adding the incoming count. Otherwise it appends the passed object itself. Example: an
     * existing count of 2 plus an incoming count of 3 gives one entry with count 5. Entries with a
     * null id never match.
     */
    public void addArticle(Article article) {
        boolean flag = false;
        if (articles.size() != 0) {
            for (Article ar : articles) {
                if (ar.getId() != null) {
                    if (ar.getId().equalsIgnoreCase(article.getId())) {
                        if (checkAdditional(ar, article)) {
                            ar.setCount(ar.getCount() + article.getCount());
                            flag = true;
                            break;
                        }
                    }
                }
            }
        }
        if (!flag) {
            this.articles.add(article);
        }
    }

    /**
     * Lowers the first entry that matches by addArticle's rules by one and removes it when the
     * count reaches zero; with no match the list is unchanged.
     */
    public void decArticleQty(Article article) {
        for (Article ar : articles) {
            if (ar.getId() != null) {
                if (ar.getId().equalsIgnoreCase(article.getId())) {
                    if (checkAdditional(ar, article)) {
                        int tmp = ar.getCount() - 1;
                        if (tmp == 0) {
                            this.articles.remove(ar);
                        } else {
                            ar.setCount(tmp);
                        }
                        // Leaving the loop right after remove stops the for-each from continuing
                        // over a modified list, which would throw ConcurrentModificationException.
                        break;
                    }
                }
            }
        }
    }

    public String getAddress() {
        return address;
    }

    public List<Article> getArticles() {
        return articles;
    }

    public String getCode() {
        return code;
    }

    public long getCreateOrderTime() {
        return createOrderTime;
    }

    /**
     * Builds the text from a heading, then each article's text with a count label and its count.
     * Each chosen addition follows on its own line, and the total from getTotalArticlesPriceString
     * comes last with the given suffix. The Context comes from the ContextHolder singleton rather
     * than from a parameter.
     */
    public String getFoodListText(String currency) {
        Context con = ContextHolder.getInstance().getContext();
        String text = con.getString(AppResources.StringResources.text_food_list) + "\n";

        for (Article ar : this.getArticles()) {
            text += ar.getText() + " " + con.getString(AppResources.StringResources.text_food_count)
                    + ar.getCount() + "\n";
            for (Addition ad : ar.getChosenAdditions()) {
                text += ad.getText() + "\n";
            }
        }

        text += "\n" + con.getString(AppResources.StringResources.text_total_price) +
                this.getTotalArticlesPriceString(currency) + "\n";

        return text;
    }

    public String getImei() {
        return imei;
    }

    public boolean getIsReplied() {
        return isReplied;
    }

    /**
     * Sums counts rather than entries, so two entries with counts 2 and 3 give 5.
     */
    public int getItemsInOrder() {
        int cnt = 0;
        for (Article ar : articles) {
            cnt += ar.getCount();
        }
        return cnt;
    }

    public String getNumberOfPeople() {
        return numberOfPeople;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getOrderText() {
        return orderText;
    }

    public long getOrderTime() {
        return orderTime;
    }

    /**
     * createOrderTime is in milliseconds and is returned in seconds, so 90500 becomes 90. When it
     * is 0, the current epoch time in seconds is returned instead. The UTC zone does not affect
     * getTimeInMillis, which is always epoch based.
     */
    public long getOrderTimeLong() {
        long tmp = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis() / 1000;
        return (createOrderTime != 0) ? (createOrderTime / 1000) : tmp;
    }

    public int getOrderType() {
        return orderType;
    }

    /**
     * Uses the caller's Context, unlike getFoodListText.
     */
    public String getOrderTypeText(Context con) {
        String text = "";
        switch (orderType) {
            case ORDER_RESERVATION:
                text = con.getString(AppResources.StringResources.text_reservation);
                break;
            case ORDER_FOOD_ONSITE:
                text = con.getString(AppResources.StringResources.text_reserve_table);
                break;
            case ORDER_FOOD_PICKUP:
                text = con.getString(AppResources.StringResources.text_pickup);
                break;
            case ORDER_FOOD_DELIVERY:
                text = con.getString(AppResources.StringResources.text_delivery);
                break;
        }
        return text;
    }

    public String getResponseText() {
        return responseText;
    }

    public String getRestaurantId() {
        return restaurantID;
    }

    public String getServerOrderId() {
        return _id;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusText(Context con) {
        String text = "";
        switch (status) {
            case APP_DECLINED:
                text = con.getString(AppResources.StringResources.text_cancelled);
                break;
            case APP_APPROVED:
                text = con.getString(AppResources.StringResources.text_approved);
                break;
            case EMAIL:
                text = con.getString(AppResources.StringResources.text_email);
                break;
            case APP_DRAFT:
                text = con.getString(AppResources.StringResources.text_draft);
                break;
            case SMS:
                text = con.getString(AppResources.StringResources.text_sms);
                break;
            case APP_PENDING:
                text = con.getString(AppResources.StringResources.text_pending);
                break;
        }
        return text;
    }

    public String getTimeRequired() {
        return requiredTime;
    }

    /**
     * Parses requiredTime as milliseconds and divides by 1000, so "90000" gives 90. A null value
     * or "0" falls back to the current epoch seconds, and non-numeric text makes Long.valueOf
     * throw NumberFormatException.
     */
    public long getTimeRequiredLong() {
        long tmp = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis() / 1000;
        return (requiredTime != null && Long.valueOf(requiredTime) != 0)
                ? (Long.valueOf(requiredTime) / 1000) : tmp;
    }


    /**
     * Each article adds its action price when isAction is true, otherwise its regular price, times
     * its count. Each chosen addition's price is also multiplied by that same count. Example:
     * price 5.0, count 2 and one addition at 1.5 give 10.0 + 3.0 = 13.0. Null entries are skipped,
     * and a null or empty list gives 0.
     */
    public double getTotalArticlesPrice() {
        double tmpPrice = 0;
        if (articles != null && !articles.isEmpty()) {
            for (Article ar : articles) {
                if (ar != null) {
                    tmpPrice += (ar.isAction() ? ar.getActionPrice() : ar.getPrice()) * ar.getCount();
                    if (!(ar.getChosenAdditions().isEmpty())) {
                        for (Addition add : ar.getChosenAdditions()) {
                            if (add.getPrice() != 0.0) {
                                tmpPrice += add.getPrice() * ar.getCount();
                            }
                        }
                    }
                }
            }
        }
        return tmpPrice;
    }


    public String getTotalArticlesPriceString(String name) {
        // Formatting follows the default locale, so 13.0 with suffix "EUR" becomes "13.00 EUR" or
        // "13,00 EUR" depending on the device.
        String str = String.format(Locale.getDefault(), "%.2f", getTotalArticlesPrice());
        str = str + " " + name;
        return str;
    }


    /**
     * The copy is stored rather than the caller's object. Its count is forced to 1, so a matching
     * entry grows by exactly one and an unmatched one starts at one.
     */
    public void incArticleQty(Article article) {
        Article artForAdd = article.copyArticle();
        artForAdd.setCount(1);
        addArticle(artForAdd);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArticles(List<Article> articles) {
        this.articles = articles;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateOrderTime(long createOrderTime) {
        this.createOrderTime = createOrderTime;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIsReplied(boolean isReplied) {
        this.isReplied = isReplied;
    }

    public void setNumberOfPeople(String numberOfPeople) {
        this.numberOfPeople = numberOfPeople;
    }

    public void setOrderId(int id) {
        this.orderId = id;
    }

    public void setOrderText(String text) {
        this.orderText = text;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public void setOrderType(int type) {
        this.orderType = type;
    }

    public void setResponseText(String responseText) {
        this.responseText = responseText;
    }

    public void setRestaurantId(String restaurantID) {
        this.restaurantID = restaurantID;
    }

    public void setServerOrderId(String id) {
        this._id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimeRequired(String requiredTime) {
        this.requiredTime = requiredTime;
    }

    /**
     * Headings are fixed English text rather than resources. A null orderText appears as "null"
     * through string concatenation.
     */
    @SuppressLint("SimpleDateFormat")
    public String toStringForConfirm() {
        String strng = "";
        switch (orderType) {
            case ORDER_RESERVATION:
                strng += "TABLE RESERVATION\n\n";
                break;
            case ORDER_FOOD_ONSITE:
                strng += "ONSITE\n\n";
                break;
            case ORDER_FOOD_PICKUP:
                strng += "PICKUP\n\n";
                break;
            case ORDER_FOOD_DELIVERY:
                strng += "DELIVERY\n\n";
                break;
        }
        strng += this.getOrderText() + "\n";

        return strng;
    }

    /**
     * Writes fields as name = value lines, leaving out _id, status, orderType, createOrderTime and
     * articles.
     */
    public String writeValueString() {
        String ret = "id = " + orderId + ", \n orderText = " + orderText + ", \n orderTime = " + orderTime
                + ", \n timeRequired = " + requiredTime + ", \n address = " + address + ", \n numberOfPeople = "
                + numberOfPeople + ", \n responseText = " + responseText + ", \n restaurantId = " + restaurantID
                + ", \n code = " + code + ", \n imei = " + imei;
        return ret;
    }

}
