/*
 * Declares the user table, giving BaseDao its name and a column list. The columns are a local
 * auto-increment userId, a text id, an imei column, contact fields, a token, and four numbered
 * address columns besides address. No queries are defined here.
 */
package com.galroto.ordero.core.database;

class UserTable extends BaseDao {

    private static final String TAG = UserTable.class.getSimpleName();

    UserTable(OrderDatabase databaseHelper) {
        super(databaseHelper);
    }

    @Override
    String getTableName() {
        return "user";
    }

    String getCreateStatement() {
        return " " + "user" + " ( "
                + "userId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "  id TEXT, "
                + " imei TEXT, "
                + " username TEXT, "
                + " firstname TEXT, "
                + " lastname TEXT, "
                + " phone TEXT, "
                + " email TEXT, "
                + " token TEXT, "
                + " address TEXT, "
                + " address1 TEXT, "
                + " address2 TEXT, "
                + " address3 TEXT, "
                + " address4 TEXT);";
    }

}
