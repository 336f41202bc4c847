package com.example.wbcommonlib;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import timber.log.Timber;

/**
 * Reply cache of the http api: the key of a request (localKey), the key the server gave its
 * reply (serverKey) and the reply. The client sends the serverKey it holds; a server answering
 * "nochange" lets it use the stored reply.
 */
public class WBResponseDef {
    /**
     * local_key is the primary key, so a save for a known localKey replaces that row. server_key
     * is not unique.
     */
    static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS wb_response (local_key TEXT PRIMARY KEY, server_key TEXT, response_data TEXT)";
    private static final String TABLE = "wb_response";

    private String localKey = "";
    private String serverKey = "";
    private String responseData = "";

    public static WBResponseDef newDef(String localKey, String serverKey, String responseData) {
        WBResponseDef def = new WBResponseDef();
        def.localKey = localKey;
        def.serverKey = serverKey;
        def.responseData = responseData;
        return def;
    }

    /**
     * Does nothing on a null def, an empty localKey or no database. Null fields are stored as
     * NULL, which query reads back as "". Errors are logged, not thrown.
     */
    public static void save(WBResponseDef def) {
        SQLiteDatabase db = AppCommonClient.getDefaultClient().getDatabase();
        if (db == null || def == null || TextUtils.isEmpty(def.localKey)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("local_key", def.localKey);
        values.put("server_key", def.serverKey);
        values.put("response_data", def.responseData);
        try {
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLiteException e) {
            Timber.e(e, "WBResponseDef save >>> ");
        }
    }

    public static String getServerKeyFromLocal(String localKey) {
        return query("local_key", localKey, "server_key");
    }

    /**
     * Several rows may share one serverKey; with LIMIT 1 and no ORDER BY, which row answers is not
     * fixed.
     */
    public static String getResponseDataFromServerKey(String serverKey) {
        return query("server_key", serverKey, "response_data");
    }

    /**
     * The column of the row whose keyColumn equals key; "" when there is none.
     */
    private static String query(String keyColumn, String key, String column) {
        SQLiteDatabase db = AppCommonClient.getDefaultClient().getDatabase();
        // A null or empty key never reaches the database.
        if (db == null || TextUtils.isEmpty(key)) {
            return "";
        }
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE, new String[]{column}, keyColumn + " = ?", new String[]{key}, null, null, null, "1");
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (SQLiteException e) {
            Timber.e(e, "WBResponseDef query >>> ");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }
}
