// Stand-in for afinal (net.tsz.afinal): FinalDb, a small ORM storing annotated entity classes in SQLite.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import net.tsz.afinal.db.sqlite.DbModel;
import net.tsz.afinal.db.sqlite.SqlBuilder;
import net.tsz.afinal.db.sqlite.SqlBuilder.TableInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FinalDb {
    private static final String TAG = "FinalDb";
    private static final HashMap<String, FinalDb> DBS = new HashMap<>();

    private final SQLiteDatabase db;
    private final String dbName;
    private final boolean debug;

    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private FinalDb(SQLiteDatabase db, String dbName, boolean debug) {
        this.db = db;
        this.dbName = dbName;
        this.debug = debug;
    }

    /** Opens (or returns the open) database; a version change runs the listener, or drops every table without one. */
    public static synchronized FinalDb create(Context context, String dbName, boolean debug, int version,
                                              final DbUpdateListener listener) {
        FinalDb fd = DBS.get(dbName);
        if (fd == null) {
            SQLiteOpenHelper helper = new SQLiteOpenHelper(context, dbName, null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    if (listener != null) {
                        listener.onUpgrade(db, oldVersion, newVersion);
                        return;
                    }
                    Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name != 'sqlite_sequence'", null);
                    List<String> names = new ArrayList<>();
                    while (c.moveToNext()) names.add(c.getString(0));
                    c.close();
                    for (String name : names) db.execSQL("DROP TABLE IF EXISTS " + name);
                }

                @Override
                public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    onUpgrade(db, oldVersion, newVersion);
                }
            };
            fd = new FinalDb(helper.getWritableDatabase(), dbName, debug);
            DBS.put(dbName, fd);
        }
        return fd;
    }

    private void log(String sql) {
        if (debug) Log.d(TAG, sql);
    }

    /** Runs a statement; args are bound to its ? placeholders. */
    public void execSQL(String sql, Object... args) {
        log(sql);
        db.execSQL(sql, args == null ? new Object[0] : args);
    }

    /** A query whose args are bound to its ? placeholders with their own types (numbers stay numbers). */
    private Cursor rawQuery(String sql, final Object[] args) {
        return db.rawQueryWithFactory((d, driver, editTable, query) -> {
            for (int i = 0; args != null && i < args.length; i++) DatabaseUtils.bindObjectToProgram(query, i + 1, args[i]);
            return new SQLiteCursor(driver, editTable, query);
        }, sql, null, null);
    }

    public boolean isTableExist(Class<?> clazz) {
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{SqlBuilder.getTableInfo(clazz).name});
        try {
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    public void checkTableExist(Class<?> clazz) {
        if (!isTableExist(clazz)) execSQL(SqlBuilder.getCreatTableSQL(clazz));
    }

    private TableInfo table(Class<?> clazz) {
        checkTableExist(clazz);
        return SqlBuilder.getTableInfo(clazz);
    }

    private static ContentValues values(Object entity, TableInfo info, boolean withId) {
        ContentValues cv = new ContentValues();
        try {
            if (withId) put(cv, info.idColumn, info.id.get(entity));
            for (Field f : info.fields) put(cv, f.getName(), f.get(entity));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    /** Puts a value under its quoted column name (some fields are named like SQL keywords). */
    private static void put(ContentValues cv, String name, Object v) {
        if (v == null) return;
        String column = '"' + name + '"';
        if (v instanceof Boolean) cv.put(column, (Boolean) v ? 1 : 0);
        else if (v instanceof Double || v instanceof Float) cv.put(column, ((Number) v).doubleValue());
        else if (v instanceof Number) cv.put(column, ((Number) v).longValue());
        else cv.put(column, String.valueOf(v));
    }

    public void save(Object entity) {
        TableInfo info = table(entity.getClass());
        ContentValues cv = values(entity, info, !info.autoId);
        log("INSERT INTO " + info.name + " " + cv.keySet());
        long row = db.insertOrThrow(info.name, null, cv);
        // Writes the generated row id back into the entity; the library's save only inserts and
        // leaves that to saveBindId.
        if (info.autoId && row > 0) setValue(entity, info.id, row);
    }

    public void update(Object entity) {
        TableInfo info = table(entity.getClass());
        try {
            Object id = info.id.get(entity);
            log("UPDATE " + info.name + " WHERE " + info.idColumn + " = " + id);
            db.update(info.name, values(entity, info, false), '"' + info.idColumn + "\" = ?", new String[]{String.valueOf(id)});
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void update(Object entity, String where) {
        if (TextUtils.isEmpty(where)) {
            update(entity);
            return;
        }
        TableInfo info = table(entity.getClass());
        log("UPDATE " + info.name + " WHERE " + where);
        db.update(info.name, values(entity, info, false), where, null);
    }

    /** Runs a whole UPDATE statement given by the caller on the entity's table. */
    public void update(String sql, Class<?> clazz, Object... args) {
        checkTableExist(clazz);
        execSQL(sql, args);
    }

    public void deleteById(Class<?> clazz, Object id) {
        TableInfo info = table(clazz);
        log("DELETE FROM " + info.name + " WHERE " + info.idColumn + " = " + id);
        db.delete(info.name, '"' + info.idColumn + "\" = ?", new String[]{String.valueOf(id)});
    }

    public void deleteByWhere(Class<?> clazz, String where, Object... args) {
        execSQL("DELETE FROM " + table(clazz).name + (TextUtils.isEmpty(where) ? "" : " WHERE " + where), args);
    }

    public void deleteAll(Class<?> clazz) {
        deleteByWhere(clazz, null);
    }

    public <T> T findById(Object id, Class<T> clazz) {
        TableInfo info = table(clazz);
        List<T> list = query(clazz, "SELECT * FROM " + info.name + " WHERE \"" + info.idColumn + "\" = ? LIMIT 1",
                new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return query(clazz, "SELECT * FROM " + table(clazz).name, null);
    }

    public <T> List<T> findAll(Class<T> clazz, String orderBy) {
        String sql = "SELECT * FROM " + table(clazz).name;
        return query(clazz, TextUtils.isEmpty(orderBy) ? sql : sql + " ORDER BY " + orderBy, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where, Object... args) {
        String sql = "SELECT * FROM " + table(clazz).name;
        return query(clazz, TextUtils.isEmpty(where) ? sql : sql + " WHERE " + where, args);
    }

    public <T> List<T> findAllBySql(Class<T> clazz, String sql, Object... args) {
        checkTableExist(clazz);
        return query(clazz, sql, args);
    }

    /** First row of the caller's query as a DbModel, or null when it finds none. */
    public DbModel findDbModelBySQL(String sql, Class<?> clazz, Object... args) {
        checkTableExist(clazz);
        log(sql);
        Cursor c = rawQuery(sql, args);
        try {
            if (!c.moveToFirst()) return null;
            DbModel model = new DbModel();
            for (int i = 0; i < c.getColumnCount(); i++) {
                Object v;
                switch (c.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER: v = c.getLong(i); break;
                    case Cursor.FIELD_TYPE_FLOAT: v = c.getDouble(i); break;
                    case Cursor.FIELD_TYPE_BLOB: v = c.getBlob(i); break;
                    case Cursor.FIELD_TYPE_NULL: v = null; break;
                    default: v = c.getString(i);
                }
                model.set(c.getColumnName(i), v);
            }
            return model;
        } finally {
            c.close();
        }
    }

    private <T> List<T> query(Class<T> clazz, String sql, Object[] args) {
        log(sql);
        TableInfo info = SqlBuilder.getTableInfo(clazz);
        List<T> list = new ArrayList<>();
        Cursor c = rawQuery(sql, args);
        try {
            Constructor<T> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                T entity = ctor.newInstance();
                read(c, info.idColumn, info.id, entity);
                for (Field f : info.fields) read(c, f.getName(), f, entity);
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return list;
    }

    private static void read(Cursor c, String column, Field f, Object entity) {
        int i = c.getColumnIndex(column);
        if (i < 0 || c.isNull(i)) return;
        Class<?> t = f.getType();
        Object v;
        if (t == String.class) v = c.getString(i);
        else if (t == int.class || t == Integer.class) v = c.getInt(i);
        else if (t == long.class || t == Long.class) v = c.getLong(i);
        else if (t == short.class || t == Short.class) v = c.getShort(i);
        else if (t == byte.class || t == Byte.class) v = (byte) c.getInt(i);
        else if (t == double.class || t == Double.class) v = c.getDouble(i);
        else if (t == float.class || t == Float.class) v = c.getFloat(i);
        else {
            String s = c.getString(i);
            boolean b;
            try {
                b = Double.parseDouble(s) != 0;
            } catch (NumberFormatException e) {
                b = "true".equalsIgnoreCase(s);
            }
            v = b;
        }
        setValue(entity, f, v);
    }

    private static void setValue(Object entity, Field f, Object v) {
        try {
            Class<?> t = f.getType();
            if (v instanceof Long && (t == int.class || t == Integer.class)) v = ((Long) v).intValue();
            f.set(entity, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        if (db.inTransaction()) db.endTransaction();
    }

    public void closeDb() {
        synchronized (FinalDb.class) {
            DBS.remove(dbName);
        }
        db.close();
    }
}
