/*
 * Common base for the table DAOs, holding the OrderDatabase whose counted open and close every DAO
 * call goes through. Each getDatabase call must be matched by exactly one releaseDatabase, usually
 * in a finally block, or the shared connection stays open.
 */
package com.galroto.ordero.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galroto.ordero.core.util.Logger;

public abstract class BaseDao {

    private static final String TAG = BaseDao.class.getSimpleName();

    private OrderDatabase database;

    BaseDao(OrderDatabase database) {

        this.database = database;
    }

    /**
     * Only id is bound as a parameter; tableName is joined straight into the SQL. Returns true
     * when at least one row has the id, and false when none does or the query throws.
     */
    protected boolean existsRecord(String tableName, String id) {
        String selectTo = "select * from  " + tableName + " WHERE id = ?;";

        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery(selectTo, new String[]{String.valueOf(id)});
            if (cursor != null) {
                return cursor.moveToFirst();
            }

        } catch (Exception er) {

            Logger.getInstance().logException(Logger.DEBUG, TAG, "checkIfIdExist", er);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseDatabase();
        }
        return false;
    }


    protected SQLiteDatabase getDatabase() {

        // Increments OrderDatabase's open count; the first caller opens the connection.
        return database.openDatabase();
    }

    protected void releaseDatabase() {
        // Decrements the count; the connection closes when it reaches zero.
        database.closeDatabase();
    }

    abstract String getTableName();
}
