/*
 * Holds the database name and version passed to the helper, and the table and column names that
 * the connection class queries and updates.
 */
package dralera.quiz.roadsigns.SQLiteDatabases;

import android.provider.BaseColumns;

public class UnlocksAndCoinsContract {

    public static final int DB_VERSION = 1;
    public static final String DB_NAME = "dralera.quiz.roadsigns;";

    public UnlocksAndCoinsContract() {
    }

    public class UnlocksAndCoinsEntity implements BaseColumns {

        public static final String TABLE = "unlocks";
        public static final String TAG_COINS = "coins";
        public static final String TAG_UNLOCKED_CATEGORIES = "unlocked_categories";
    }

}
