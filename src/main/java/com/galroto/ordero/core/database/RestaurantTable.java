/*
 * Declares the restaurant table for the shared database: its name, and a column list with a local
 * auto-increment restaurantId and a separate id field. No read or write methods are defined here.
 */
package com.galroto.ordero.core.database;

class RestaurantTable extends BaseDao {

    private static final String TAG = RestaurantTable.class.getSimpleName();

    RestaurantTable(OrderDatabase databaseHelper) {
        super(databaseHelper);
    }

    @Override
    String getTableName() {
        return "restaurant";
    }

    String getCreateStatement() {
        return " "
                + "restaurant" + " ( "
                + "restaurantId"
                + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + " id INTEGER, "
                + " name TEXT, "
                + " address TEXT, "
                + " phone TEXT, "
                + " logo TEXT, "
                + " webpage TEXT, "
                + " active INTEGER, "
                + " carteId INTEGER, "
                + " lastMenuUpdate LONG);";
    }

}
