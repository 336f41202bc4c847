/*
 * Reshapes the tables of an existing SQLite database when the schema version changes. It picks one
 * of three strategies from a login code and the old and new version numbers given to the
 * constructor. upgrade is the only public entry: it either drops every table, rebuilds the tables
 * that findEntityClass maps to an entity class, or rebuilds session_list and drops each table that
 * shouldDropTable does not keep. A rebuild runs queryColumnNames, then joinColumns, then
 * upgradeTable, which copies the old rows into a table freshly created from the entity class. All
 * three strategies walk sqlite_master through the db held since construction.
 */
package com.youth.weibang.common;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.SessionListDef1;

import timber.log.Timber;

public class DatabaseUpgrader {

    /**
     * Version numbers as passed by the caller; only upgrade reads them, to choose between the
     * version-driven and the table-driven path.
     */
    private int oldVersion = 0;
    private int newVersion = 0;
    private SQLiteDatabase db;
    private Context context;

    public DatabaseUpgrader(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {
        this.context = context;
        this.db = db;
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;

        Timber.i("newInstance >>> oldVersion = %s, newVersion = %s, db.getVersion = %s", oldVersion, newVersion, db.getVersion());

    }

    public static DatabaseUpgrader newInstance(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {
        return new DatabaseUpgrader(context, db, oldVersion, newVersion);
    }

    // <editor-fold desc="  公有方法 ">

    /**
     * 数据库物理结构升级
     */
    public void upgrade(int loginCode) {

        // The order of the checks matters: login code 215 wins over any version pair and returns
        // after dropping every table, so neither iterative path runs. Otherwise an old version of
        // 283 or more with new version 1 (e.g. 290 → 1) takes the entity-mapped rebuild, and any
        // other pair (e.g. 100 → 200, or 290 → 2) takes the path that rebuilds session_list and
        // drops the rest.
        Timber.i("upgrade >>> loginCode = %s", loginCode);

        // 如果是 215
        if (215 == loginCode) {
            // 0. 全量更新
            fullyUpgrade();
            return;
        }

        // 旧版本大于等于 283 且新版本为 1 时
        if (oldVersion >= 283 && newVersion == 1) {
            // 1. 根据版本的迭代更新
            iterativeUpgradeByVersion();
        } else {
            // 2. 根据表的字段增量更新 (这里的处理为会删除不在白名单中的表)
            iterativeUpgrade();
        }

    }

    // </editor-fold>

    // <editor-fold desc="  逻辑处理 ">

    /**
     * 根据表名称获取对应的实体
     */
    private Class<?> findEntityClass(String tableName) {
        // Returns null for every name except account_info_def, so iterativeUpgradeByVersion
        // rebuilds only that table and skips all others untouched.
        Class<?> clazz = null;

        if (TextUtils.equals("account_info_def", tableName)) {
            clazz = AccountInfoDef.class;
        }

        return clazz;
    }

    /**
     * 数组连接成字符串
     */
    private String joinColumns(String[] strs) {
        // Example: {"id", "name"} builds "id, name, " and the cut at the last comma yields "id,
        // name". A null or empty array yields "", which makes upgradeTable return without touching
        // the table.
        StringBuffer buffer = new StringBuffer();
        if (strs != null && strs.length > 0){
            for (int i = 0; i < strs.length; i++) {
                buffer.append(strs[i]);
                buffer.append(", ");
            }
        }

        String str = buffer.toString();

        if (!TextUtils.isEmpty(str)) {
            str = str.substring(0,  str.lastIndexOf(","));
        } else {
            str = "";
        }

        return str;
    }

    /**
     * 迭代更新, 根据版本号
     */
    private void iterativeUpgradeByVersion() {

        if (db == null) {
            return;
        }

        // sqlite_sequence is excluded because it is SQLite's internal AUTOINCREMENT table and
        // cannot be renamed or dropped like a user table.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type ='table' AND name != 'sqlite_sequence'", null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                String tableName = cursor.getString(0);         //获取表明

                Timber.i("iterativeUpgradeByVersion >>>>>> tableName = %s", tableName);

                Class<?> clazz = findEntityClass(tableName);

                if (clazz == null) {
                    continue;
                }

                // Column names are read from the table as it exists now, before the rename, so
                // only these columns are carried into the rebuilt table.
                String[] array = queryColumnNames(db, tableName);

                String columnNames = joinColumns(array);

                Timber.i("iterativeUpgradeByVersion >>>>>> %s", columnNames);

                upgradeTable(db, tableName, columnNames, clazz);
            }
        }

        if (cursor != null) {
            cursor.close();
        }

    }

    /**
     * 更新表
     */
    private void upgradeTable(SQLiteDatabase db, String tableName, String columnNames, Class<?> clazz) {

        Timber.i("upgradeTables >>> ");

        // An empty column list means queryColumnNames failed or found nothing; returning here
        // leaves the table as it is.
        if (db == null || TextUtils.isEmpty(tableName) || TextUtils.isEmpty(columnNames)) return;

        if (clazz == null) {
            return;
        }

        try {
            // Rename, create, copy and drop run in one transaction. If any of them throws
            // SQLException, setTransactionSuccessful is skipped and endTransaction rolls
            // everything back, so the original table keeps its name and rows.
            db.beginTransaction();
            String tempTableName = tableName + "_temp";

            db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tempTableName);

            // The new schema is created under the original name from the entity class. The INSERT
            // below lists only the old columns, so the new schema must still contain each of them
            // or the copy fails and the rollback applies. Columns that exist only in the entity
            // take their defaults.
            DbHelper.createTable(db, clazz);

            db.execSQL("INSERT INTO " + tableName + " (" + columnNames + ")  SELECT " + columnNames + " FROM " + tempTableName);

            db.execSQL("DROP TABLE IF EXISTS " + tempTableName);

            db.setTransactionSuccessful();

        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {

            db.endTransaction();
        }
    }

    /**
     * 取得表下的所有字段
     */
    private String[] queryColumnNames(SQLiteDatabase db, String tableName) {

        if (db == null || TextUtils.isEmpty(tableName)) return null;

        String[] columnNames = null;

        Cursor cursor = null;

        try {
             cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);

            if (cursor == null) {
                return null;
            }

            int nameIndex = cursor.getColumnIndex("name");
            if (-1 == nameIndex) {
                return null;
            }

            int index = 0;

            columnNames = new String[cursor.getCount()];

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String name = cursor.getString(nameIndex);

                columnNames[index++] = name;
                cursor.moveToNext();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return columnNames;
    }

    /**
     * 迭代更新, 根据需要增量更新
     */
    private void iterativeUpgrade() {

        if (db == null) {
            return;
        }

        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type ='table' AND name != 'sqlite_sequence'", null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                String tableName = cursor.getString(0);         //获取表明

                Timber.i("iterativeUpgrade >>>>>> columnName = %s", tableName);

                // session_list is the only table rebuilt on this path, against SessionListDef1.
                // Every other table is dropped unless shouldDropTable keeps it, and a dropped
                // table loses its rows.
                if (TextUtils.equals("session_list", tableName)) {
                    String[] array = queryColumnNames(db, "session_list");
                    String columnNames = joinColumns(array);

                    Timber.i("iterativeUpgrade >>>>>> %s", columnNames);

                    upgradeTable(db, "session_list", columnNames, SessionListDef1.class);
                } else {

                    boolean flag = shouldDropTable(tableName);

                    if (flag) {
                        db.execSQL("DROP TABLE " + tableName);
                    }
                }
            }
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Keep-list: returns false for the ten names below and true for any other name, so a table
     * must be listed here to survive iterativeUpgrade.
     */
    private boolean shouldDropTable(String tableName) {

        if (TextUtils.equals("notification_list", tableName)){
            return false;
        }

        if (TextUtils.equals("session_list", tableName)){
            return false;
        }

        if (TextUtils.equals("call_record_list", tableName)){
            return false;
        }

        if (TextUtils.equals("wb_common_list", tableName)){
            return false;
        }

        if (TextUtils.equals("advertisement_list", tableName)){
            return false;
        }

        if (TextUtils.equals("user_func_switch_list", tableName)){
            return false;
        }

        if (TextUtils.equals("user_config_list", tableName)){
            return false;
        }

        if (TextUtils.equals("discover_visit_list", tableName)){
            return false;
        }

        if (TextUtils.equals("topic_entities_read_list", tableName)){
            return false;
        }

        if (TextUtils.equals("shortcut_history_list", tableName)){
            return false;
        }

        return true;
    }

    /**
     * 全量更新
     */
    private  void fullyUpgrade() {

        // Drops every table found except sqlite_sequence and recreates none of them here. The
        // variable named columnName holds a table name.
        if (db == null) {
            return;
        }

        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type ='table' AND name != 'sqlite_sequence'", null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                String columnName = cursor.getString(0);         //获取表明

                Timber.i("fullyUpgrade >>>>>> columnName = %s", columnName);

                if (!TextUtils.isEmpty(columnName)) {
                    db.execSQL("DROP TABLE " + columnName);
                }
            }
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    // </editor-fold>
}
