/*
 * Maps article rows to Article objects and writes menu articles keyed by their text id and tagged
 * with a restaurantId. The action column holds 0, 1 or 2: storeArticle writes 0 or 1 from
 * isAction, and resetPromotions turns 1 into 2 for a restaurant's articles that are missing from a
 * new list. setArticlesActive(false) clears the active flag on every article, and each
 * storeArticle sets it back to 1, so a caller that clears first and then stores a list leaves only
 * the listed articles active. Each method opens the shared database and releases it in finally.
 */
package com.galroto.ordero.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.galroto.ordero.core.api.components.Article;
import com.galroto.ordero.core.util.Logger;

import java.util.List;

class ArticleDao extends BaseDao {

    private static final String TAG = ArticleDao.class.getSimpleName();

    ArticleDao(OrderDatabase database) {
        super(database);
    }

    /**
     * Reads the row the cursor is on without moving it; the caller positions the cursor. articleId
     * is the autoincrement row key, distinct from the text id.
     */
    private Article readArticle(Cursor cursor) {
        Article result = new Article();
        result.setId(cursor.getString(cursor.getColumnIndex("id")));
        result.setArticleId(cursor.getInt(cursor.getColumnIndex("articleId")));
        result.setText(cursor.getString(cursor.getColumnIndex("text")));
        result.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        result.setSuperCarteID(cursor.getString(cursor.getColumnIndex("superCarteId")));
        result.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
        int anAction = cursor.getInt(cursor.getColumnIndex("action"));
        // Only 1 reads as true; the 2 written by resetPromotions marks a promotion that ended.
        result.setAction(anAction == 1);
        result.setActionPrice(cursor.getDouble(cursor.getColumnIndex("actionPrice")));
        result.setImage(cursor.getString(cursor.getColumnIndex("image")));
        result.setLastChange(cursor.getLong(cursor.getColumnIndex("lastChange")));
        // Any nonzero value reads as active, including the 1 or 0 that setArticlesActive stores
        // from a boolean.
        result.setActive(cursor.getInt(cursor.getColumnIndex("active")) != 0);

        return result;
    }

    private boolean articleExists(String id) {
        return existsRecord("article", id);
    }

    /**
     * Returns null when nothing matches or the query throws. With several matching rows, the last
     * row read wins.
     */
    Article getArticleById(String id) {
        String Q = "SELECT * FROM article WHERE id = ?;";
        Article result = null;

        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery(Q, new String[]{String.valueOf(id)});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    result = readArticle(cursor);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.getInstance().logException(Logger.ERROR, TAG, "getArticle", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseDatabase();
        }

        return result;
    }

    @Override
    String getTableName() {
        return "article";
    }

    /**
     * Inserts or updates by text id. active is always written as 1, so storing an article
     * reactivates it.
     */
    void storeArticle(Article item, final String restaurantId) {
        boolean itemExist = articleExists(item.getId());
        try {

            SQLiteDatabase db = getDatabase();
            ContentValues values = new ContentValues();
            values.put("restaurantId", restaurantId);
            values.put("text", item.getText());
            values.put("description", item.getDescription());
            values.put("superCarteId", item.getSuperCarteID());
            values.put("price", item.getPrice());
            values.put("id", item.getId());
            // A stored 2 from resetPromotions is overwritten here by either 0 or 1.
            values.put("action", item.isAction() ? 1 : 0);
            values.put("actionPrice", item.getActionPrice());
            values.put("active", 1);
            values.put("lastChange", item.getLastChange());
            // When the image is null the column is left out, so an update keeps the image already
            // stored rather than clearing it.
            if (item.getImage() != null)
                values.put("image", item.getImage());

            if (!itemExist) {
                db.insert("article", null, values);
            } else {
                db.update("article", values, "id = ?", new String[]{String.valueOf(item.getId())});
            }
        } catch (SQLException e) {
            Logger.getInstance().logException(Logger.ERROR, TAG, "store", e);
        } finally {
            releaseDatabase();
        }
    }

    /**
     * For each article of restaurantId with action 1, searches the given list for the same id,
     * ignoring case; rows not found get action 2. Example: stored promotions A and B with a list
     * holding only "a" leaves A at 1 and turns B into 2. An empty list turns every such row to 2.
     */
    void resetPromotions(List<Article> articles, final String restaurantId) {
        boolean isTheSame;

        SQLiteDatabase sqLiteDataBase = getDatabase();
        Cursor cursor = sqLiteDataBase.rawQuery("SELECT * FROM article WHERE action = 1 AND restaurantId = ?",
                new String[]{String.valueOf(restaurantId)});
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        isTheSame = false;
                        String articleID = cursor.getString(cursor.getColumnIndex("id"));
                        for (Article articleTO : articles) {
                            if (!isTheSame) {
                                if (articleTO.getId().equalsIgnoreCase(articleID)) {
                                    isTheSame = true;
                                }
                            }
                        }
                        if (!isTheSame) {
                            ContentValues cv = new ContentValues();
                            cv.put("action", 2);
                            // A failed update for one row is printed, and the loop goes on to the
                            // next row.
                            try {
                                sqLiteDataBase.update("article", cv, "action = 1 AND id = ?", new String[]{String.valueOf(articleID)});
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Logger.getInstance().logException(Logger.DEBUG, TAG, "updateArticlePromotionList", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseDatabase();
        }
    }

    /**
     * Updates every row, since there is no WHERE clause. Android binds a Boolean as 1 or 0, which
     * readArticle's nonzero test reads back.
     */
    void setArticlesActive(boolean isActive) {

        try {

            ContentValues cValues = new ContentValues();
            cValues.put("active", isActive);
            SQLiteDatabase sqLiteDataBase = getDatabase();
            sqLiteDataBase.update("article", cValues, null, null);
        } catch (SQLException e) {

            Logger.getInstance().logException(Logger.DEBUG, TAG, "setArticlesIsActive", e);
        } finally {
            releaseDatabase();
        }
    }

    String createTableSql() {
        // SQLite gives the LONG type name numeric affinity and DOUBLE real affinity, so these
        // columns accept the long and double values written above.
        return  " article ( articleId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "  id TEXT, " +
                " restaurantId TEXT, " +
                " text TEXT, " +
                " description TEXT, " +
                " superCarteId TEXT, " +
                " price DOUBLE, " +
                " action INTEGER, " +
                " actionPrice DOUBLE, " +
                " image TEXT," +
                " lastChange LONG, " +
                " active INTEGER);";
    }
}
