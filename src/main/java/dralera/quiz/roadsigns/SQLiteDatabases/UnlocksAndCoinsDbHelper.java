/*
 * Creates the coins-and-unlocks database on first open, with one table and one seeded row of 0
 * coins and empty unlocks. The connection class's updates have no where clause and so depend on
 * that row existing.
 */
package dralera.quiz.roadsigns.SQLiteDatabases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class UnlocksAndCoinsDbHelper extends SQLiteOpenHelper {

    public UnlocksAndCoinsDbHelper(Context context) {
        super(context, UnlocksAndCoinsContract.DB_NAME, null, UnlocksAndCoinsContract.DB_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        String query = "CREATE TABLE unlocks ( coins INTEGER DEFAULT 0 ,unlocked_categories TEXT DEFAULT '');";
        db.execSQL(query);
        String query2 = "INSERT INTO unlocks ( coins,unlocked_categories) VALUES (0,'');";
        db.execSQL(query2);
        Log.d("UnlocksAndCoinsDbHelper", "created");
    }

    /**
     * Any version change drops the table and rebuilds it, so saved coins and unlocks reset to the
     * seed row.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS unlocks");
        onCreate(db);
    }

}
