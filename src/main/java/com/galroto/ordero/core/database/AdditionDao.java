/*
 * Reads and writes rows of the addition table, mapping them to and from Addition objects through
 * the shared database held by BaseDao. storeAddition first checks for an existing row by the text
 * id, then either inserts the row with its id or updates the other columns in place. Each method
 * opens the database through getDatabase and releases it in a finally block, so the open count in
 * OrderDatabase goes back down even when a query throws. createTableSql returns only the table
 * body, and OrderDatabase prepends CREATE TABLE IF NOT EXISTS to it.
 */
package com.galroto.ordero.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.galroto.ordero.core.api.components.Addition;
import com.galroto.ordero.core.util.Logger;

class AdditionDao extends BaseDao {

    private static final String TAG = AdditionDao.class.getSimpleName();

    AdditionDao(OrderDatabase database) {
        super(database);
    }

    private boolean additionExists(String id) {
        return existsRecord("addition", id);
    }

    /**
     * Returns null when no row matches or the query throws. If several rows share the id, each
     * pass builds a new Addition, so the last row read is the one returned.
     */
    Addition getAdditionById(String id) {
        Addition result = null;
        String selectTo = "select * from  addition WHERE id = ?";
        SQLiteDatabase db = getDatabase();

        Cursor cursor = db.rawQuery(selectTo, new String[]{String.valueOf(id)});
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        result = new Addition();
                        result.setId(cursor.getString(cursor.getColumnIndex("id")));
                        result.setText(cursor.getString(cursor.getColumnIndex("text")));
                        result.setWeight(cursor.getDouble(cursor.getColumnIndex("weight")));
                        result.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // Read errors are logged and swallowed, so callers see the same null as for a missing
            // row.
            Logger.getInstance().logException(Logger.ERROR, TAG, "getAdditionById", e);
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
        return "addition";
    }

    void storeAddition(Addition item) {
        // The existence check opens and releases the database itself before this method's own
        // getDatabase call, so the open count rises and falls once around it.
        boolean itemExist = additionExists(item.getId());
        try {
            SQLiteDatabase db = getDatabase();
            ContentValues values = new ContentValues();
            values.put("text", item.getText());
            values.put("weight", item.getWeight());
            values.put("price", item.getPrice());

            if (!itemExist) {
                // The id is put only on insert; on update it serves as the WHERE key and stays
                // unchanged.
                values.put("id", item.getId());
                db.insert("addition", null, values);
            } else {
                db.update("addition", values, "id = ?", new String[]{String.valueOf(item.getId())});
            }
        } catch (SQLException e) {
            // Write failures are logged at debug level and not thrown, so the caller cannot tell a
            // failed store from a successful one.
            Logger.getInstance().logException(Logger.DEBUG, TAG, "store", e);
        } finally {
            releaseDatabase();
        }
    }

    String createTableSql() {
        // additionId is an autoincrement row key. Lookups go through the text id column instead,
        // which has no uniqueness constraint in this schema.
        return  " addition ( additionId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                " id TEXT, " +
                "  text TEXT, " +
                " weight DOUBLE, " +
                " price DOUBLE);";
    }

}
