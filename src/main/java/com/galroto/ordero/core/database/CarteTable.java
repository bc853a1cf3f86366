/*
 * Stores menu card (carte) rows keyed by a text id and scoped to a restaurant, using BaseDao's
 * shared database handle. saveCarte inserts or updates one carte after an existence check, while
 * setCartesActive and setAllCartesActive rewrite the active flag so that only the listed cartes
 * stay active. Every write takes the database with getDatabase, hands it back with releaseDatabase
 * in a finally block, and logs SQL errors instead of throwing them.
 */
package com.galroto.ordero.core.database;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.galroto.ordero.core.api.components.Carte;
import com.galroto.ordero.core.util.Logger;

import java.util.List;

class CarteTable extends BaseDao {

    private static final String TAG = CarteTable.class.getSimpleName();

    CarteTable(OrderDatabase databaseHelper) {
        super(databaseHelper);
    }

    @Override
    String getTableName() {
        return "carte";
    }

    void saveCarte(Carte carte, String restaurantId) {
        // Chooses between insert and update. id and restaurantId are written only on insert, so an
        // update never moves a carte to another restaurant.
        boolean exists = carteExists(carte.getId());

        try {
            SQLiteDatabase db = getDatabase();
            ContentValues values = new ContentValues();
            values.put("text",
                    carte.getText());
            values.put("superCarteId",
                    carte.getSuperCarteID());
            // Stored as 1 only for a non-empty sub-list; a null list and an empty list both give
            // 0.
            values.put("hasSubCarte",
                    carte.getSubCarte() != null && carte.getSubCarte().size() != 0
                            ? 1 : 0);
            values.put("image", carte.getImage());
            values.put("active",
                    carte.isActive() ? 1 : 0);

            if (!exists) {
                values.put("id",
                        carte.getId());
                values.put("restaurantId",
                        restaurantId);
                db.insert("carte", null, values);
            } else {
                db.update(getTableName(), values, "id = ?",
                        new String[]{String.valueOf(carte.getId())});
            }
        } catch (SQLException e) {
            Logger.getInstance().logException(Logger.DEBUG, TAG, "insertCarte", e);
        } finally {
            releaseDatabase();
        }
    }

    void setCartesActive(List<String> ids) {
        // Clears every row first, so after the loop only the listed ids are active. An empty list
        // leaves all cartes inactive, and an id with no row matches nothing.
        setAllCartesActive(false);
        try {
            SQLiteDatabase db = getDatabase();
            for (String id : ids) {
                ContentValues values = new ContentValues();
                values.put("active", 1);
                db.update(getTableName(), values, "id = ? ",
                        new String[]{String.valueOf(id)});
            }
        } catch (SQLException e) {
            Logger.getInstance().logException(Logger.DEBUG, TAG, "setCartesIsActive", e);
        } finally {
            releaseDatabase();
        }
    }

    void setAllCartesActive(boolean active) {
        try {
            SQLiteDatabase db = getDatabase();
            ContentValues values = new ContentValues();
            values.put("active", active);
            // A null where clause updates every row in the table.
            db.update(getTableName(), values, null, null);
        } catch (SQLException e) {
            Logger.getInstance().logException(Logger.DEBUG, TAG, "setCartesIsActive", e);
        } finally {
            releaseDatabase();
        }
    }

    boolean carteExists(String id) {
        return existsRecord("carte", id);
    }

    String getCreateStatement() {
        // Only the table name and column list are returned. carteId is a local auto key, while the
        // other methods match on the text id column.
        return " "
                + "carte" + " ( "
                + "carteId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + " id TEXT, "
                + " restaurantId TEXT, "
                + " text TEXT, "
                + " superCarteId TEXT, "
                + " hasSubCarte INTEGER, "
                + " image TEXT, "
                + " active"
                + " INTEGER);";
    }
}
