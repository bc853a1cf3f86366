/*
 * Stores the articles of an order as line items in the orderitems table and reads them back for
 * one order. insertOrderItem turns an Article into one row with its effective unit price and
 * returns the new row id. getOrderItems rebuilds OrderItems objects for all rows of one order.
 * Each call takes the database from BaseDao and releases it in a finally block.
 */
package com.galroto.ordero.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.galroto.ordero.core.api.components.Article;
import com.galroto.ordero.core.api.components.OrderItems;
import com.galroto.ordero.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

class OrderItemsTable extends BaseDao {

    private static final String TAG = OrderItemsTable.class.getSimpleName();

    OrderItemsTable(OrderDatabase databaseHelper) {
        super(databaseHelper);
    }

    /**
     * dbOrderItems insert order item
     *
     * @param article - {@code Article}
     * @param orderId - order id
     * @return {@code long}
     */
    long insertOrderItem(Article article, long orderId) {
        try {
            SQLiteDatabase db = getDatabase();
            ContentValues values = new ContentValues();
            values.put("orderId", orderId);
            values.put("articleId",
                    article.getId());
            // The unit price is the action price when the article is on action, and its normal
            // price otherwise. For price 10, action price 8 and isAction true, the row stores 8.
            values.put("unitPrice",
                    article.isAction() ? article.getActionPrice() : article.getPrice());
            values.put("count",
                    article.getCount());
            // Returns the row id from insert, which is -1 when SQLite rejects the row. The finally
            // block still releases the database before the value is returned.
            return db.insert(getTableName(), null, values);
        } catch (SQLException e) {
            Logger.getInstance().logException(Logger.DEBUG, TAG, "insert", e);
        } finally {
            releaseDatabase();
        }
        // Reached only after a logged SQLException.
        return -1;
    }

    @Override
    String getTableName() {
        return "orderitems";
    }

    /**
     * dbOrderItems get order items for order
     *
     * @param orderId order id
     * @return {@code List}
     */
    List<OrderItems> getOrderItems(int orderId) {
        List<OrderItems> orderItemList = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        // orderId is an int, but the column is TEXT. SQLite applies the column's text affinity to
        // the number, so 5 compares as '5' and matches ids stored by insertOrderItem.
        String selectQuery = "SELECT * FROM orderitems WHERE orderId = " + orderId;
        Cursor cursor = db.rawQuery(selectQuery, null);

        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // One OrderItems is built per row. An order with no rows, or a failed
                        // read, yields an empty list.
                        OrderItems orderItem = new OrderItems();
                        orderItem.setId(cursor.getInt(cursor
                                .getColumnIndex("id")));
                        orderItem.setOrderId(cursor.getString(cursor
                                .getColumnIndex("orderId")));
                        orderItem.setArticleId(cursor.getString(cursor
                                .getColumnIndex("articleId")));
                        orderItem.setUnitPrice(cursor.getDouble(cursor
                                .getColumnIndex("unitPrice")));
                        orderItem.setCount(cursor.getInt(cursor
                                .getColumnIndex("count")));

                        orderItemList.add(orderItem);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Logger.getInstance().logException(Logger.ERROR, TAG, "getOrderItemsList", e);
        } finally {
            if (cursor != null)
                cursor.close();
            releaseDatabase();
        }
        return orderItemList;
    }

    String getCreateStatement() {
        return " " + "orderitems" + " ( "
                + "id"
                + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + " orderId TEXT, "
                + " articleId TEXT, "
                + " unitPrice DOUBLE, "
                + " count INTEGER);";
    }

}
