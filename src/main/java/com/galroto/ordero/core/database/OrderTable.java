/*
 * Keeps orders in ordertable, each with a local auto-increment orderId and an optional
 * serverOrderId. Reads go through readOrder, which maps one cursor row to an Order and multiplies
 * the stored orderTime and timeRequired by 1000. Writes go through insertOrder or updateOrderRow.
 * updateOrderFromServer looks a server order up by serverOrderId, then updates the matching local
 * row or inserts a new one. Each method takes the database with getDatabase, calls releaseDatabase
 * in a finally block, and logs failures, returning -1, null or an empty list.
 */
package com.galroto.ordero.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.galroto.ordero.core.api.components.Order;
import com.galroto.ordero.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

class OrderTable extends BaseDao {

    private static final String TAG = OrderTable.class.getSimpleName();

    OrderTable(OrderDatabase databaseHelper) {
        super(databaseHelper);
    }

    /**
     * Reads all fields from a cursor row into an Order object.
     * The serverOrderId is read only for statuses other than 2, 3 and 4.
     */
    private Order readOrder(Cursor cursor) {
        Order order = new Order();

        int orderId = cursor.getInt(cursor.getColumnIndex("orderId"));

        order.setStatus(cursor.getInt(cursor.getColumnIndex("status")));

        // For email, SMS and app-draft statuses, serverOrderId is left unset on the Order even
        // when the column holds a value.
        if (order.getStatus() != Order.EMAIL && order.getStatus() != Order.SMS && order.getStatus() != Order.APP_DRAFT) {
            order.setServerOrderId(cursor.getString(cursor.getColumnIndex("serverOrderId")));
        }

        order.setOrderId(orderId);
        order.setCode(cursor.getString(cursor.getColumnIndex("code")));
        order.setOrderText(cursor.getString(cursor.getColumnIndex("orderText")));
        order.setResponseText(cursor.getString(cursor.getColumnIndex("responseText")));
        order.setOrderType(cursor.getInt(cursor.getColumnIndex("orderType")));
        // Multiplying by 1000 turns the stored number into milliseconds, so a stored 120 becomes
        // 120000. timeRequired below is scaled the same way.
        order.setOrderTime(cursor.getLong(cursor.getColumnIndex("orderTime")) * 1000);
        // timeRequired and numberOfPeople are handed over as strings built from the numbers.
        order.setTimeRequired("" + cursor.getLong(cursor.getColumnIndex("timeRequired")) * 1000);
        order.setAddress(cursor.getString(cursor.getColumnIndex("address")));
        order.setNumberOfPeople("" + cursor.getInt(cursor.getColumnIndex("numberOfPeople")));
        order.setRestaurantId(cursor.getString(cursor.getColumnIndex("restaurantId")));
        // The responseImei column fills the order's imei.
        order.setImei(cursor.getString(cursor.getColumnIndex("responseImei")));
        // createOrderTime is taken from the orderTime column, not from the createOrderTime column,
        // so it reads the same value as orderTime.
        order.setCreateOrderTime(cursor.getLong(cursor.getColumnIndex("orderTime")) * 1000);

        return order;
    }

    /**
     * Reads all orders from a cursor and filters by restaurantId.
     */
    private List<Order> queryOrders(String sql, String restaurantId) {
        List<Order> list = new ArrayList<>();

        Cursor cursor = getDatabase().rawQuery(sql, null);

        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // Filtering by restaurant happens in Java, not in the SQL, so every row
                        // with the queried status is scanned. A null restaurantId returns an empty
                        // list, and rows with a null restaurantId never match.
                        if (restaurantId != null
                                && restaurantId.equals(cursor.getString(cursor.getColumnIndex(
                                "restaurantId")))) {
                            list.add(readOrder(cursor));
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Logger.getInstance().logException(Logger.ERROR, TAG, "getOrderList", e);
        } finally {
            if (cursor != null)
                cursor.close();
            releaseDatabase();
        }
        return list;
    }

    /**
     * Updates a single order row by orderId with all order fields.
     */
    private void updateOrderRow(Order order) {
        SQLiteDatabase sqLiteDatabase = getDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("serverOrderId", order.getServerOrderId());
            cv.put("orderType", order.getOrderType());
            cv.put("status", order.getStatus());
            cv.put("code", order.getCode());
            // Integer division turns milliseconds into seconds, so 5999 becomes 5. createOrderTime
            // below keeps the full value.
            cv.put("orderTime", order.getCreateOrderTime() / 1000);
            cv.put("address", order.getAddress());
            cv.put("responseImei", order.getImei());
            cv.put("orderText", order.getOrderText());
            cv.put("responseText", order.getResponseText());
            cv.put("createOrderTime", order.getCreateOrderTime());
            // Matches on the local orderId, so the caller must set it first, as
            // updateOrderFromServer does. timeRequired, numberOfPeople and restaurantId are left
            // unchanged.
            sqLiteDatabase.update(getTableName(), cv,
                    "orderId = "
                            + order.getOrderId(), null);
        } catch (SQLException e) {
            Logger.getInstance().logException(Logger.DEBUG, TAG, "dbOrderUpdate", e);
        } finally {
            releaseDatabase();
        }
    }

    /**
     * Returns the SQL query for orders with status 1.
     */
    private String getNewOrdersSql() {
        return "select * from ordertable where status = 1";
    }

    /**
     * Returns the SQL query for orders with status -1.
     */
    private String getFailedOrdersSql() {
        return "select * from ordertable where status = -1";
    }

    /**
     * dbOrder insert
     *
     * @param order {@code Order}
     */
    long insertOrder(Order order) {
        long id = -1;
        try {
            SQLiteDatabase sqLiteDatabase = getDatabase();
            ContentValues cv = new ContentValues();

            cv.put("orderText", order.getOrderText());
            cv.put("responseText",
                    order.getResponseText());
            cv.put("status", order.getStatus());
            cv.put("orderType", order.getOrderType());
            cv.put("orderTime",
                    order.getOrderTimeLong());
            cv.put("timeRequired", order
                    .getTimeRequiredLong());
            cv.put("numberOfPeople",
                    order.getNumberOfPeople());
            cv.put("restaurantId",
                    order.getRestaurantId());
            cv.put("serverOrderId",
                    order.getServerOrderId());
            cv.put("code", order.getCode());
            cv.put("createOrderTime",
                    order.getCreateOrderTime());
            cv.put("responseImei",
                    order.getImei());
            cv.put("address", order.getAddress());

            // insert returns the new orderId, or -1 when SQLite rejects the row. The -1 also stays
            // when an SQLException is caught.
            id = sqLiteDatabase.insert(getTableName(), null, cv);
        } catch (SQLException e) {
            Logger.getInstance().logException(Logger.DEBUG, TAG, "insertOrder", e);
        } finally {
            releaseDatabase();
        }
        return id;
    }

    /**
     * dbOrder get order by order id
     *
     * @param orderId order id
     * @return {@code Order}
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    Order getOrder(int orderId) {
        SQLiteDatabase db = getDatabase();
        // orderId is the primary key, so at most one row matches. The loop keeps the last row it
        // reads, and null is returned when no row matches.
        String selectQuery = "SELECT * FROM ordertable WHERE orderId = " + orderId;
        Cursor cursor = db.rawQuery(selectQuery, null);
        Order order = null;

        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        order = readOrder(cursor);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Logger.getInstance().logException(Logger.ERROR, TAG, "getOrder", e);
        } finally {
            if (cursor != null)
                cursor.close();
            releaseDatabase();
        }
        return order;
    }

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    Order getOrderForRestaurant(int orderId, String restaurantId) {
        String selectQuery = "SELECT * FROM ordertable WHERE orderId = " + orderId
                + " AND restaurantId = ?";
        SQLiteDatabase db = getDatabase();
        // restaurantId is bound as an argument, while orderId is part of the SQL text.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(restaurantId)});
        Order order = null;

        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // readOrder always returns a new Order, so the loop stops after the first
                        // row. A second row only adds the duplicate log entry before the break.
                        order = readOrder(cursor);
                        if (order != null) {
                            if (cursor.moveToNext()) {
                                Logger.getInstance().logException(Logger.ERROR, TAG, "Duplicated order!", null);
                            }
                            break;
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Logger.getInstance().logException(Logger.ERROR, TAG, "getOrder", e);
        } finally {
            if (cursor != null)
                cursor.close();
            releaseDatabase();
        }
        return order;
    }

    @Override
    String getTableName() {
        return "ordertable";
    }

    /**
     * dbOrder get orders with status 1 for restaurant
     *
     * @param restaurantId restaurant id
     * @return {@code List}
     */
    List<Order> getNewOrdersByRestaurant(String restaurantId) {
        // Status 1 orders for one restaurant, using the shared query and the Java-side filter.
        return queryOrders(getNewOrdersSql(), restaurantId);
    }

    /**
     * dbOrder update order - order status
     *
     * @param orderId       server order id
     * @param orderStatus   order status
     * @param responseOrder response text
     */
    void updateOrderStatus(String orderId, String orderStatus, String responseOrder) {
        SQLiteDatabase db = getDatabase();
        ContentValues newValues = new ContentValues();
        // orderStatus must be the decimal text of an integer; for example, "-1" stores -1.
        newValues.put("status", Integer.valueOf(orderStatus));
        newValues.put("responseText",
                responseOrder);
        try {
            // Rows are chosen by serverOrderId, not by the local orderId, so every local row
            // carrying that server id gets the new status and response text.
            db.update(getTableName(), newValues,
                    " serverOrderId= ?", new String[]{String.valueOf(orderId)});
        } catch (Exception e) {
            Logger.getInstance().logException(Logger.DEBUG, TAG, "updateOrder", e);
        } finally {
            releaseDatabase();
        }
    }

    /**
     * dbOrder update or insert order from Server
     *
     * @param order {@code Order}
     * @return row id of the inserted order, or -1
     */
    long updateOrderFromServer(Order order) {
        long returnId = -1;
        SQLiteDatabase db = getDatabase();
        String query = "SELECT * FROM ordertable WHERE serverOrderId = ?;";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(order.getServerOrderId())});
        try {
            boolean exists = false;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // The loop stops at the first row whose serverOrderId equals the order's.
                        // It copies that row's local orderId into the Order passed in, so
                        // updateOrderRow targets that row.
                        if (cursor.getString(cursor.getColumnIndex("serverOrderId"))
                                .equals(order.getServerOrderId())) {
                            exists = true;
                            order.setOrderId(cursor.getInt(
                                    cursor.getColumnIndex("orderId")));
                        }
                    } while (cursor.moveToNext() && !exists);
                }
                // The cursor is closed before insertOrder or updateOrderRow runs. The finally
                // block closes it only if it is still open.
                cursor.close();
            }

            // Only the insert path sets the return value. An update of an existing row returns -1,
            // just as a failure does.
            if (!exists) {
                returnId = insertOrder(order);
            } else {
                updateOrderRow(order);
            }
        } catch (Exception e) {
            Logger.getInstance().logException(Logger.DEBUG, TAG, "updateOrderFromServer", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            releaseDatabase();
        }

        return returnId;
    }

    /**
     * dbOrder get orders with status -1 for restaurant
     *
     * @param restaurantId restaurant id
     * @return {@code List}
     */
    List<Order> getFailedOrdersByRestaurant(String restaurantId) {
        // Status -1 orders for one restaurant, using the same Java-side filter.
        return queryOrders(getFailedOrdersSql(), restaurantId);
    }

    /**
     * Get orderId for serverOrderId
     *
     * @param serverOrderId server order id
     * @return order id
     */
    int getOrderIdForServerOrderId(String serverOrderId) {
        String query = "select * from ordertable where serverOrderId = ?;";
        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(serverOrderId)});
        int orderId = -1;

        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // Keeps the orderId of the last matching row. -1 means no local row
                        // carries that serverOrderId.
                        orderId = cursor.getInt(
                                cursor.getColumnIndex("orderId"));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Logger.getInstance().logException(Logger.DEBUG, TAG, "getOrderIdForServerOrderId", e);
        } finally {
            if (cursor != null)
                cursor.close();
            releaseDatabase();
        }
        return orderId;
    }

    String getCreateStatement() {
        // Returns only the table name and column list. userId is declared, but no method here
        // reads or writes it.
        return " " + "ordertable" + " ( "
                + "orderId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + " serverOrderId TEXT, "
                + " orderText TEXT, "
                + " orderTime LONG, "
                + " orderType INTEGER, "
                + " responseText TEXT, "
                + " status INTEGER, "
                + " timeRequired LONG, "
                + " responseImei TEXT, "
                + " address TEXT, "
                + " numberOfPeople INTEGER, "
                + " userId INTEGER, "
                + " code TEXT, "
                + " createOrderTime LONG, "
                + " restaurantId TEXT);";
    }

}
