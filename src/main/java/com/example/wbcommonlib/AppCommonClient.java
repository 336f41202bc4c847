package com.example.wbcommonlib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import timber.log.Timber;

/**
 * What the app keeps outside any user's database, from start on: the common database that
 * holds the reply cache (WBResponseDef).
 */
public class AppCommonClient {
    /**
     * Made on the first getDefaultClient call; the synchronized getter keeps a single instance
     * across threads.
     */
    private static AppCommonClient defaultClient = null;
    private SQLiteOpenHelper dbHelper = null;

    public static synchronized AppCommonClient getDefaultClient() {
        if (defaultClient == null) {
            defaultClient = new AppCommonClient();
        }
        return defaultClient;
    }

    /**
     * Must run before any cache read or write; until then getDatabase returns null, so
     * WBResponseDef saves nothing and reads "". The application context keeps the helper from
     * holding an Activity.
     */
    public void init(Context context) {
        Timber.i("AppCommonClient init >>> ");
        // Nothing is opened here; the file is created and onCreate runs on the first getDatabase
        // call.
        dbHelper = new SQLiteOpenHelper(context.getApplicationContext(), "wb_common.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(WBResponseDef.CREATE_TABLE_SQL);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * The common database, or null before init or when it cannot be opened.
     */
    SQLiteDatabase getDatabase() {
        if (dbHelper == null) {
            return null;
        }
        try {
            return dbHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            Timber.e(e, "getDatabase >>> ");
            return null;
        }
    }
}
