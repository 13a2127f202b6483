/*
 * Reads and writes the player's coin total and unlocked-categories text, each kept in one column
 * of a single-row table. Every call builds a new helper, opens the database, does one query or
 * update, and closes it, so no connection is shared between calls. The getters log failures and
 * fall back to 0 or an empty string. The setters log failures of the update itself.
 */
package dralera.quiz.roadsigns.SQLiteDatabases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class UnlocksAndCoinsDbConnection {

    public static Integer GetTotalCoins(Context context) {
        Log.d("UnlocksAndCoinsDbConnection", "GetTotalCoins");
        // Stays 0 if the table has no rows or if anything below throws, since the catch only logs.
        Integer RET = 0;
        UnlocksAndCoinsDbHelper db_Helper = new UnlocksAndCoinsDbHelper(context);
        SQLiteDatabase db;
        try {
            db = db_Helper.getWritableDatabase();

            if (db != null) {
                Cursor cursor = null;
                try {
                    cursor = db.query(UnlocksAndCoinsContract.UnlocksAndCoinsEntity.TABLE, new String[]{UnlocksAndCoinsContract.UnlocksAndCoinsEntity.TAG_COINS}, null, null, null, null, null);
                    // The table is seeded with one row; if there were several, the last row read
                    // would win.
                    while (cursor.moveToNext()) {
                        RET = cursor.getInt(cursor.getColumnIndex(UnlocksAndCoinsContract.UnlocksAndCoinsEntity.TAG_COINS));
                    }
                } finally {
                    // Closing in finally also covers a failing query, and the cursor is closed
                    // before the database it came from.
                    if (cursor != null) cursor.close();
                    if (db != null) db.close();
                }
            }
            Log.d("GetTotalCoins", "" + RET);

        } catch (Exception e) {
            Log.d("GetTotalCoins", e.toString());
        }

        return RET;
    }

    /**
     * Writes coins to every row, since the update has no where clause. An exception from opening
     * the database is not caught and reaches the caller, while a failing update is only logged.
     */
    public static void SetTotalCoins(Context context, int coins) {
        Log.d("UnlocksAndCoinsDbConnection", "SetTotalCoins");
        UnlocksAndCoinsDbHelper db_Helper = new UnlocksAndCoinsDbHelper(context);
        SQLiteDatabase db = db_Helper.getWritableDatabase();
        try {

            ContentValues values = new ContentValues();
            values.put(UnlocksAndCoinsContract.UnlocksAndCoinsEntity.TAG_COINS, coins);
            db.update(UnlocksAndCoinsContract.UnlocksAndCoinsEntity.TABLE, values, null, null);
            Log.d("SetTotalCoins", "" + coins);

        } catch (Exception e) {
            Log.d("SetTotalCoins", e.toString());
        } finally {
            if (db != null) db.close();
        }

    }

    public static String GetUnlocks(Context context) {
        Log.d("UnlocksAndCoinsDbConnection", "GetUnlocks");
        // Stays empty if there are no rows or if anything below throws.
        String RET = "";
        UnlocksAndCoinsDbHelper db_Helper = new UnlocksAndCoinsDbHelper(context);
        SQLiteDatabase db = null;
        try {
            db = db_Helper.getWritableDatabase();

            if (db != null) {
                Cursor cursor = null;
                try {
                    cursor = db.query(UnlocksAndCoinsContract.UnlocksAndCoinsEntity.TABLE, new String[]{UnlocksAndCoinsContract.UnlocksAndCoinsEntity.TAG_UNLOCKED_CATEGORIES}, null, null, null, null, null);
                    while (cursor.moveToNext()) {
                        RET = cursor.getString(cursor.getColumnIndex(UnlocksAndCoinsContract.UnlocksAndCoinsEntity.TAG_UNLOCKED_CATEGORIES));
                    }
                } finally {

                    if (cursor != null) cursor.close();
                    if (db != null) db.close();
                }
            }
            Log.d("GetUnlocks", "" + RET);

        } catch (Exception e) {
            Log.d("GetTotalCoins", e.toString());
        }
        return RET;
    }

    /**
     * Replaces the unlocked-categories text in every row, stored exactly as given, so callers own
     * its format. As with SetTotalCoins, an opening failure propagates and an update failure is
     * only logged.
     */
    public static void SetUnlocks(Context context, String unlocks) {
        Log.d("UnlocksAndCoinsDbConnection", "SetUnlocks");
        UnlocksAndCoinsDbHelper db_Helper = new UnlocksAndCoinsDbHelper(context);
        SQLiteDatabase db = db_Helper.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put(UnlocksAndCoinsContract.UnlocksAndCoinsEntity.TAG_UNLOCKED_CATEGORIES, unlocks);
            db.update(UnlocksAndCoinsContract.UnlocksAndCoinsEntity.TABLE, values, null, null);
        } catch (Exception e) {
            Log.d("SetTotalCoins", e.toString());
        } finally {
            if (db != null) db.close();
        }


    }

}
