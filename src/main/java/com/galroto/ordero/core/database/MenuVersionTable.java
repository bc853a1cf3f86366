package com.galroto.ordero.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.galroto.ordero.core.ContextHolder;
import com.galroto.ordero.core.api.response.SettingsResponse;
import com.galroto.ordero.core.util.DeviceIdProvider;
import com.galroto.ordero.core.util.Logger;

/**
 * Keeps a minimum delivery value per device id in "menuversion".
 */
class MenuVersionTable extends BaseDao {

    private static final String TAG = MenuVersionTable.class.getSimpleName();

    MenuVersionTable(OrderDatabase databaseHelper) {
        super(databaseHelper);
    }

    /**
     * A row for this device exists when its minimum reads as a number, 0.0 included.
     */
    private boolean hasMenuVersion() {
        return !Double.isNaN(getMinimumValueForDevice());
    }

    private double getMinimumValueForDevice() {
        return queryMinimumValue("SELECT * FROM menuversion WHERE imei = '"
                + DeviceIdProvider.getInstance()
                .getDeviceId(ContextHolder.getInstance().getContext()) + "'");
    }

    /**
     * Queries the minimum value from the menuversion table using the provided SQL query.
     * Returns NaN if no result is found.
     */
    private double queryMinimumValue(String sql) {
        double minimumValue = Double.NaN;
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(sql, null);
            // If several rows match, the last one read wins.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    minimumValue = cursor.getDouble(cursor
                            .getColumnIndex("minimumValue"));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any failure is logged and NaN is returned, which hasMenuVersion treats as no stored
            // value.
            Logger.getInstance().logException(Logger.ERROR, TAG, "getMinValueFromMenuVersion", e);
        } finally {
            if (cursor != null)
                cursor.close();
            releaseDatabase();
        }
        return minimumValue;
    }

    @Override
    String getTableName() {
        return "menuversion";
    }

    /**
     * Saves restaurant minimum delivery value to db. Update or insert into
     * menuversion table
     *
     * @param response - {@code SettingsResponse}
     */
    void saveMenuVersion(SettingsResponse response, String restaurantId) {
        SQLiteDatabase db = getDatabase();
        try {
            String imei = DeviceIdProvider.getInstance()
                    .getDeviceId(ContextHolder.getInstance().getContext());
            ContentValues values = new ContentValues();
            values.put("minimumValue",
                    response.getMinDeliveryValue());
            values.put("restaurantId",
                    restaurantId);
            // hasMenuVersion acquires and releases the database on its own, inside this method's
            // getDatabase/releaseDatabase pair.
            if (!hasMenuVersion()) {
                // imei is written only on insert. The update path uses it to select the row.
                values.put("imei", imei);
                db.insert(getTableName(), null, values);
            } else {
                db.update(getTableName(), values,
                        "imei = '" + imei + "'", null);
            }

        } catch (SQLException e) {
            Logger.getInstance().logException(Logger.DEBUG, TAG, "store", e);
        } finally {
            releaseDatabase();
        }
    }

    /**
     * The carteId column is not written anywhere in this class.
     */
    String getCreateStatement() {
        return " " + "menuversion"
                + " ( "
                + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "  restaurantId INTEGER, "
                + " imei TEXT, "
                + " carteId INTEGER, "
                + " minimumValue DOUBLE);";
    }

}
