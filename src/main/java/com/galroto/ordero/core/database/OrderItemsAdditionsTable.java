/*
 * Records the additions chosen for each order item, one row per addition, linked by order id,
 * order item id and article id. insertOrderItemAddition writes a single row, and
 * getOrderItemsAdditions reads back the addition ids for one pair of order item and article. Both
 * methods pair getDatabase with releaseDatabase in a finally block and log SQL failures instead of
 * rethrowing them.
 */
package com.galroto.ordero.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.galroto.ordero.core.api.components.Addition;
import com.galroto.ordero.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

class OrderItemsAdditionsTable extends BaseDao {

    private static final String TAG = OrderItemsAdditionsTable.class.getSimpleName();

    OrderItemsAdditionsTable(OrderDatabase databaseHelper) {
        super(databaseHelper);
    }

    @Override
    String getTableName() {
        return "orderitemsadditions";
    }

    /**
     * dbOrderItemsAdditions get order item additions for given order item
     *
     * @param articleId   article id
     * @param orderItemId item id
     * @return {@code List}
     */
    List<String> getOrderItemsAdditions(String articleId, long orderItemId) {
        List<String> additionsList = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        // orderItemId is a long and goes into the SQL text as a number, while articleId is bound
        // as a query argument. A row counts only when both match.
        Cursor cursor = db.rawQuery("SELECT * FROM orderitemsadditions"
                + " where orderItemId"
                + " = " + orderItemId + " and "
                + "articleId"
                + " = ?", new String[]{String.valueOf(articleId)});

        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // Only the additionId column is returned, and price and order ids stay in
                        // the table. The list is empty when no row matches or the read fails.
                        additionsList.add(cursor.getString(cursor
                                .getColumnIndex("additionId")));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Logger.getInstance().logException(Logger.ERROR, TAG, "geOrderItemsAdditions", e);
        } finally {
            if (cursor != null)
                cursor.close();
            releaseDatabase();
        }
        return additionsList;
    }

    /**
     * dbOrderItemsAdditions insert order item addition
     *
     * @param addition    - {@code Addition}
     * @param orderItemId - item id
     */
    void insertOrderItemAddition(Addition addition, String articleId, long orderId, long orderItemId) {
        try {
            SQLiteDatabase db = getDatabase();
            ContentValues values = new ContentValues();
            values.put("orderId",
                    orderId);
            values.put("orderItemId",
                    orderItemId);
            values.put("articleId",
                    articleId);
            values.put("additionId",
                    addition.getId());
            // The addition's price is copied into the row as a value rather than referenced.
            values.put("unitPrice",
                    addition.getPrice());
            db.insert(getTableName(), null, values);
        } catch (SQLException e) {
            Logger.getInstance().logException(Logger.DEBUG, TAG, "insert", e);
        } finally {
            releaseDatabase();
        }
    }

    String getCreateStatement() {
        // count has a column here, but insertOrderItemAddition never sets it, so inserted rows
        // leave it null.
        return " " + "orderitemsadditions" + " ( "
                + "id"
                + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + " orderId INTEGER, "
                + " orderItemId INTEGER, "
                + " articleId TEXT, "
                + " additionId TEXT, "
                + " unitPrice DOUBLE, "
                + " count INTEGER);";
    }

}
