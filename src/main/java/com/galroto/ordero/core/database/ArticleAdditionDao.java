/*
 * Keeps the link table between articles and additions, one row per articleId and additionId pair,
 * holding the weight and price of that addition for that article. storeArticleAddition checks for
 * the pair first and then inserts or updates, so storing the same pair twice leaves one row with
 * the latest values. Like the other DAOs, it opens the shared database for each call and releases
 * it in a finally block.
 */
package com.galroto.ordero.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.galroto.ordero.core.api.components.Addition;
import com.galroto.ordero.core.util.Logger;

class ArticleAdditionDao extends BaseDao {

    private static final String TAG = ArticleAdditionDao.class.getSimpleName();

    ArticleAdditionDao(OrderDatabase database) {
        super(database);
    }

    /**
     * Parameters are bound as articleId then additionId to match the query, which is the reverse
     * of this method's argument order. Any query error returns false, so the caller goes on to
     * insert.
     */
    private boolean articleAdditionExists(String additionId, String articleId) {
        String selectTo = "select * from  articleaddition WHERE articleId = ? and additionId = ?;";

        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery(selectTo,
                    new String[]{String.valueOf(articleId), String.valueOf(additionId)});
            if (cursor != null) {
                return cursor.moveToFirst();
            }
        } catch (Exception ex) {
            // Returning from inside catch still runs finally, so the cursor is closed and the
            // database released.
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseDatabase();
        }
        return false;
    }

    @Override
    String getTableName() {
        return "articleaddition";
    }

    /**
     * Existing links get weight and price updated; new links also store both ids.
     */
    void storeArticleAddition(Addition addition, String articleId) {
        // The pair check opens and releases the database on its own before the write below opens
        // it again.
        boolean itemExist = articleAdditionExists(addition.getId(), articleId);

        try {
            SQLiteDatabase db = getDatabase();
            ContentValues cValues = new ContentValues();

            cValues.put("weight", addition.getWeight());
            cValues.put("price", addition.getPrice());
            if (!itemExist) {
                cValues.put("articleId", articleId);
                cValues.put("additionId", addition.getId());
                db.insert("articleaddition", null, cValues);
            } else {
                // The WHERE clause binds additionId first, matching the order of the arrays that
                // follow.
                db.update("articleaddition", cValues, "additionId = ?  and articleId = ?",
                        new String[]{String.valueOf(addition.getId()), String.valueOf(articleId)});
            }
        } catch (SQLException e) {
            Logger.getInstance().logException(Logger.DEBUG, TAG, "store", e);
        } finally {
            releaseDatabase();
        }
    }

    String createTableSql() {
        // articleAdditionId is only a row key; rows are found by the articleId and additionId text
        // pair.
        return  " articleaddition ( articleAdditionId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                " articleId TEXT, " +
                " additionId TEXT, " +
                " weight DOUBLE, " +
                " price DOUBLE);";
    }
}
