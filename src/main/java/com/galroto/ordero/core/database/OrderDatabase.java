/*
 * Single SQLite helper for the app's local order and menu cache. It owns one instance of each
 * table DAO and exposes the operations the rest of the app calls. Menu data flows from storeMenu,
 * storeArticles or replaceArticles through storeCarte and storeArticle into the carte, article,
 * addition and link tables. Orders are written by insertOrder as one order row, one item row per
 * article and one row per chosen addition, and loadOrderArticles reads them back as articles with
 * counts and additions. All DAOs share one connection through openDatabase and closeDatabase,
 * which count nested opens so the connection closes only when the last user releases it.
 */
package com.galroto.ordero.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galroto.ordero.core.ContextHolder;
import com.galroto.ordero.core.api.components.Addition;
import com.galroto.ordero.core.api.components.Article;
import com.galroto.ordero.core.api.components.Carte;
import com.galroto.ordero.core.api.components.Order;
import com.galroto.ordero.core.api.components.OrderItems;
import com.galroto.ordero.core.api.response.CarteResponse;
import com.galroto.ordero.core.api.response.SettingsResponse;
import com.galroto.ordero.core.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class OrderDatabase extends SQLiteOpenHelper {

    private static final String TAG = OrderDatabase.class.getSimpleName();
    /**
     * Created lazily by getInstance; the constructor is private.
     */
    private static OrderDatabase instance;
    private CarteTable carteDao;
    private OrderTable orderDao;
    private OrderItemsTable orderItemsDao;
    private OrderItemsAdditionsTable orderAdditionDao;
    private ArticleDao articleDao;
    private RestaurantTable restaurantDao;
    private UserTable userDao;
    private MenuVersionTable menuDao;
    private AdditionDao additionDao;
    private ArticleAdditionDao articleAdditionDao;
    /**
     * Number of outstanding getDatabase calls across all DAOs; the connection opens on the first
     * call and closes when the count drops back to zero.
     */
    private AtomicInteger openCount = new AtomicInteger();
    private SQLiteDatabase database;

    private OrderDatabase(Context mContext) {
        // Schema version 1. Raising it runs onUpgrade, which drops and recreates every table.
        super(mContext, "dbOrderApp.db", null, 1);
        // Write-ahead logging lets readers go on while a write is in progress on the same file.
        setWriteAheadLoggingEnabled(true);

        restaurantDao = new RestaurantTable(this);
        orderDao = new OrderTable(this);
        additionDao = new AdditionDao(this);
        articleDao = new ArticleDao(this);
        articleAdditionDao = new ArticleAdditionDao(this);
        carteDao = new CarteTable(this);
        orderAdditionDao = new OrderItemsAdditionsTable(this);
        userDao = new UserTable(this);
        orderItemsDao = new OrderItemsTable(this);
        menuDao = new MenuVersionTable(this);
    }

    /**
     * get instance of OrderDatabase
     *
     * @return instance
     **/
    public static synchronized OrderDatabase getInstance() {
        // Being synchronized, concurrent first calls create only one instance. ContextHolder must
        // already hold a Context before the first call.
        if (instance == null) {
            Context mContext = ContextHolder.getInstance().getContext();
            instance = new OrderDatabase(mContext);

        }
        return instance;
    }

    /**
     * Turns the addition ids recorded for one order item into full Addition rows. Ids with no
     * matching addition row are skipped.
     */
    private List<Addition> loadArticleAdditions(String articleId, long orderItemsId) {
        List<Addition> articleAdditions = new ArrayList<>();
        List<String> oAdds = orderAdditionDao.getOrderItemsAdditions(articleId, orderItemsId);
        for (String addItem : oAdds) {
            Addition addDetail = additionDao.getAdditionById(addItem);
            if (addDetail != null) {
                articleAdditions.add(addDetail);
            }
        }
        return articleAdditions;
    }

    /**
     * Stores the article, then each of its possible additions, both in the addition table and as a
     * link to this article id. getPossibleAdditions must not return null, since size() is called
     * on it.
     */
    private void storeArticle(Article article, String restaurantId) {
        articleDao.storeArticle(article, restaurantId);

        if (article.getPossibleAdditions().size() > 0) {

            for (Addition addition : article.getPossibleAdditions()) {
                additionDao.storeAddition(addition);
                articleAdditionDao.storeArticleAddition(addition, article.getId());
            }
        }
    }

    /**
     * Walks the carte tree depth first and saves each carte before anything under it. A carte with
     * a superCarteID stores its articles before its subcartes. A root carte, with a null
     * superCarteID, stores its subcartes first and then its articles.
     */
    private void storeCarte(Carte carte, String restaurantId) {
        if (carte.getSuperCarteID() != null) {
            if (carte.getSubCarte() != null) {
                carteDao.saveCarte(carte, restaurantId);

                if (carte.getArticles() != null && carte.getArticles().size() != 0) {
                    for (Article article : carte.getArticles()) {
                        storeArticle(article, restaurantId);
                    }
                }
                for (Carte subMenuItem : carte.getSubCarte()) {
                    storeCarte(subMenuItem, restaurantId);
                }

            } else {
                carteDao.saveCarte(carte, restaurantId);

                if (carte.getArticles() != null && carte.getArticles().size() != 0) {
                    for (Article article : carte.getArticles()) {
                        storeArticle(article, restaurantId);
                    }
                }


            }

        } else {
            if (carte.getSubCarte() != null && carte.getSubCarte().size() != 0) {
                carteDao.saveCarte(carte, restaurantId);

                for (Carte subMenuItem : carte.getSubCarte()) {
                    storeCarte(subMenuItem, restaurantId);
                }
            } else {
                carteDao.saveCarte(carte, restaurantId);
            }
            if (carte.getArticles() != null && carte.getArticles().size() != 0) {
                for (Article article : carte.getArticles()) {
                    storeArticle(article, restaurantId);
                }
            }
        }
    }

    /**
     * Articles missing from the article table are dropped from the result. Each returned Article
     * is read from the menu cache, with the order item's count and chosen additions set on it.
     */
    private List<Article> loadOrderArticles(int orderId) {
        List<Article> orderArticles = new ArrayList<>();
        List<OrderItems> items = orderItemsDao.getOrderItems(orderId);
        for (OrderItems orderArticle : items) {
            String articleId = orderArticle.getArticleId();
            Article result = articleDao.getArticleById(articleId);
            if (result != null) {
                result.setCount(orderArticle.getCount());
                result.setChosenAdditions(loadArticleAdditions(articleId, orderArticle.getId()));
                orderArticles.add(result);
            }
        }
        return orderArticles;
    }

    /**
     * get order from database
     *
     * @param orderId local id of an order
     * @return order
     **/
    public Order getOrder(int orderId) {
        // Returns null when no order has this local id, and no articles are loaded then.
        Order result = orderDao.getOrder(orderId);

        if(result != null) {
            result.setArticles(loadOrderArticles(result.getOrderId()));
        }
        return result;
    }

    /**
     * get order by orderID
     *
     * @param orderID   id of an order
     * @param restaurantId id of a restaurant
     * @return order
     **/
    public Order getOrderByKey(int orderID, String restaurantId) {
        Order result = orderDao.getOrderForRestaurant(orderID, restaurantId);
        result.setArticles(loadOrderArticles(result.getOrderId()));
        return result;
    }
    /**
     * get orders from database filtered by customer id
     *
     * @param restaurantId id of a restaurant
     * @return list of orders
     **/
    public List<Order> getOrdersByCustomer(String restaurantId) {
        // Loads the new orders for restaurantId, then fills each one with its articles through one
        // item query per order.
        List<Order> orderList = orderDao.getNewOrdersByRestaurant(restaurantId);
        for (Order order : orderList){
            order.setArticles(loadOrderArticles(order.getOrderId()));
        }
        return orderList;
    }



    /**
     * store menu to cache
     *
     * @param aCart CarteResponse containing menu
     **/
    public void storeMenu(CarteResponse aCart, final String restaurantId) {
        try {
            // Every carte is flagged inactive before the response is written. Any exception,
            // including from this call, is logged and thrown on to the caller, since cartes not
            // reached before a failure keep the inactive flag.
            carteDao.setAllCartesActive(false);
            if (aCart != null && aCart.getCarte() != null) {
                for (Carte menuTO : aCart.getCarte()) {
                    storeCarte(menuTO, restaurantId);
                }
            } else {
                Logger.getInstance().log(Logger.ERROR, TAG, " orderAppMenuItems is null  = " + (aCart == null));
            }
        } catch (Exception e) {
            Logger.getInstance().logException(Logger.ERROR, TAG, "insertMenuItems", e);
            throw e;
        }
    }

    public void storeMenuGroup(SettingsResponse settings, final String restaurantId) {
        menuDao.saveMenuVersion(settings, restaurantId);
    }


    /**
     * save order to database
     *
     * @param order desired order
     **/
    public void saveOrder(Order order) {
        // countOrders maps the server order id to a local id, and getOrder looks that id up. A
        // null result means the order is inserted; otherwise the stored record is updated from the
        // server.
        Order storedOrder = getOrder(countOrders(order.getServerOrderId()));

        if (storedOrder == null) {
            insertOrder(order);
        } else {
            updateOrderRecord(order);
        }
    }

    public void updateOrderField(String serverOrderId, String status, String responseText) {

        orderDao.updateOrderStatus(serverOrderId, status, responseText);
    }

    public void deleteCartes(List<String> carteIDs) {

        carteDao.setCartesActive(carteIDs);
    }

    /**
     * Clears active on every article, then storeArticle sets it back to 1 for each listed article,
     * so only the listed ones stay active.
     */
    public void storeArticles(List<Article> list, final String restaurantId) {
        articleDao.setArticlesActive(false);
        for (Article articleTO : list) {
            storeArticle(articleTO, restaurantId);
        }
    }

    public long insertOrder(Order order) {
        // The returned local order id is also the key the item and addition rows refer to.
        // getChosenAdditions must be non-null for every article.
        long orderID = orderDao.insertOrder(order);
        List<Article> aArticle = order.getArticles();

        if (aArticle != null && !aArticle.isEmpty()) {
            for (Article article : aArticle) {
                long orderItemsID = orderItemsDao.insertOrderItem(article, orderID );

                if(article.getChosenAdditions().size()>0){
                    for(Addition orderArticleAddition : article.getChosenAdditions()) {
                        orderAdditionDao.insertOrderItemAddition(orderArticleAddition, article.getId(), orderID, orderItemsID);
                    }
                }
            }
        }
        return orderID;
    }

    /**
     * Only the first of several nested opens calls getWritableDatabase; later callers get the same
     * handle. It is synchronized together with closeDatabase, so each count change and its open or
     * close happen as one step.
     */
    synchronized SQLiteDatabase openDatabase() {

        if (openCount.incrementAndGet() == 1) {
            try {
                database = getWritableDatabase();
            } catch (Exception e) {
            Logger.getInstance().logException(Logger.ERROR, TAG, "openDatabase", e);
            }
        }
        return database;
    }

    public List<Order> getOrdersByDate(String restaurantId) {
        // Despite the method name, this loads the restaurant's orders as
        // getFailedOrdersByRestaurant returns them, then fills in their articles.
        List<Order> orderList = orderDao.getFailedOrdersByRestaurant(restaurantId);
        for (Order order : orderList){
            order.setArticles(loadOrderArticles(order.getOrderId()));
        }
        return orderList;
    }

    /**
     * Promotions missing from the list are marked ended first. Each listed article is then stored,
     * which sets its action to 0 or 1 from its own data. Unlike storeArticles, this does not clear
     * active beforehand.
     */
    public void replaceArticles(List<Article> articles, final String restaurantId) {
        articleDao.resetPromotions(articles, restaurantId);
        for (Article articleTO : articles) {
            storeArticle(articleTO, restaurantId);
        }
    }

    /**
     * Returns true as soon as one id has no carte row, and false for an empty list.
     */
    public boolean hasMissingCartes(List<String> carteIds) {
        for (String itemId : carteIds) {
            if (!carteDao.carteExists(itemId)) {
                return true;
            }
        }
        return false;
    }

    public int countOrders(String serverOrderId) {
        return orderDao.getOrderIdForServerOrderId(serverOrderId);
    }

    public long updateOrderRecord(Order order) {
        return orderDao.updateOrderFromServer(order);
    }

    /**
     * The field keeps the closed handle until the next first open replaces it.
     */
    synchronized void closeDatabase() {

        if (openCount.decrementAndGet() == 0) {
            if (database != null) {
                database.close();
            }
        }
    }
    /**
     * Each DAO returns the table body without the CREATE TABLE IF NOT EXISTS prefix, which is
     * added here.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS " + restaurantDao.getCreateStatement());
        database.execSQL("CREATE TABLE IF NOT EXISTS " + carteDao.getCreateStatement());
        database.execSQL("CREATE TABLE IF NOT EXISTS " + articleDao.createTableSql());

        database.execSQL("CREATE TABLE IF NOT EXISTS " + orderItemsDao.getCreateStatement());
        database.execSQL("CREATE TABLE IF NOT EXISTS " + orderDao.getCreateStatement());
        database.execSQL("CREATE TABLE IF NOT EXISTS " + orderAdditionDao.getCreateStatement());
        database.execSQL("CREATE TABLE IF NOT EXISTS " + userDao.getCreateStatement());
        database.execSQL("CREATE TABLE IF NOT EXISTS " + menuDao.getCreateStatement());
        database.execSQL("CREATE TABLE IF NOT EXISTS " + additionDao.createTableSql());
        database.execSQL("CREATE TABLE IF NOT EXISTS " + articleAdditionDao.createTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Drops every table and then recreates it, so cached menus and stored orders are lost on
        // any version change.
        database.execSQL("DROP TABLE IF EXISTS " + restaurantDao.getTableName());
        database.execSQL("DROP TABLE IF EXISTS " + carteDao.getTableName());
        database.execSQL("DROP TABLE IF EXISTS " + articleDao.getTableName());

        database.execSQL("DROP TABLE IF EXISTS " + orderDao.getTableName());
        database.execSQL("DROP TABLE IF EXISTS " + orderItemsDao.getTableName());
        database.execSQL("DROP TABLE IF EXISTS " + userDao.getTableName());
        database.execSQL("DROP TABLE IF EXISTS " + menuDao.getTableName());
        database.execSQL("DROP TABLE IF EXISTS " + additionDao.getTableName());
        database.execSQL("DROP TABLE IF EXISTS " + articleAdditionDao.getTableName());
        database.execSQL("DROP TABLE IF EXISTS " + orderAdditionDao.getTableName());

        onCreate(database);
    }
}
