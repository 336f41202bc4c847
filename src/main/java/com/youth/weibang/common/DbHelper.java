/*
 * Static null-guarded wrappers over the afinal FinalDb ORM for finding, saving, updating,
 * replacing and deleting entity rows. Most operations come in pairs: one form takes a FinalDb,
 * checks its arguments and forwards to it, and a short form fetches the app-wide database from
 * AppContext and delegates to the first. When the database or a required argument is null, writes
 * do nothing and queries return null (or false for the table check) rather than throw.
 * Transactions are split over three calls, beginTransaction, setTransactionSuccessful and
 * endTransaction, each acting on the shared database and each skipped when it is null.
 */
package com.youth.weibang.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.AppContext;
import com.youth.weibang.def.NotificationMsgListDef;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;
import net.tsz.afinal.db.sqlite.SqlBuilder;

import timber.log.Timber;

public class DbHelper {

    /**
     * 查询id
     */
    public static <T> T findById(Object value, Class<T> entityClass) {
        // Uses the shared database from AppContext and returns null when there is none.
        return findById(AppContext.getInstance().getFinalDb(), value, entityClass);
    }

    public static <T> T findById(FinalDb db, Object value, Class<T> entityClass) {
        // Any null argument yields null without a lookup, so a caller gets the same result for a
        // missing row and a missing database.
        if (null != db && null != entityClass && null != value) {
            return db.findById(value, entityClass);
        }
        return null;
    }

    //open db
    public static FinalDb createDb(Context context, final String dbName, final int loginCode) {
        Timber.i("createDb dbName = %s, loginCode = %s", dbName, loginCode);
        // An empty name returns null before anything is opened.
        if (TextUtils.isEmpty(dbName)) {
            return null;
        }

        // The schema version is fixed at 1. The listener forwards the old and new version,
        // together with the loginCode captured from this call, to DatabaseUpgrader.
        return FinalDb.create(context, dbName, false, 1, new FinalDb.DbUpdateListener() {
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                Timber.i("createDb >>> onUpgrade");
                DatabaseUpgrader.newInstance(context, db, oldVersion, newVersion).upgrade(loginCode);
            }
        });
    }

    public static void beginTransaction() {
        FinalDb db = AppContext.getInstance().getFinalDb();
        // Like the other transaction helpers, this silently does nothing when the shared database
        // is missing.
        if (db == null) {
            return;
        }

        db.beginTransaction();
    }

    /**
     * 创建数据库表
     */
    public static void createTable(SQLiteDatabase db, Class<?> clazz) {
        // Builds the CREATE statement from the entity class's mapping and runs it directly on the
        // given raw SQLiteDatabase, such as one handed to onUpgrade. Exceptions from execSQL are
        // not caught.
        String sql = SqlBuilder.getCreatTableSQL(clazz);
        Timber.i("createTable sql = %s", sql);
        db.execSQL(sql);
    }

    /** 在当前数据库中建表, 已存在则清空(调用方以此清空表) */
    public static void createTable(Class<?> clazz) {
        // Ensuring the table first gives deleteAll a table to empty, so a new table and an
        // existing one both end up empty.
        checkTableExist(clazz);
        deleteAll(clazz);
    }

    /**
     * 清除数据库表内容
     */
    public static void deleteAll(Class<?> clazz) {
        deleteAll(AppContext.getInstance().getFinalDb(), clazz);
    }

    /**
     * 根据id删除表内容
     */
    public static void deleteById(Class<?> cls, Object id) {
        deleteById(AppContext.getInstance().getFinalDb(), cls, id);
    }

    public static void deleteByWhere(Class<?> cls, String where) {
        deleteByWhere(AppContext.getInstance().getFinalDb(), cls, where);
    }

    public static void save(Object entity) {
        save(AppContext.getInstance().getFinalDb(), entity);
    }

    public static void update(Object entity, String where) {
        update(AppContext.getInstance().getFinalDb(), entity, where);
    }

    public static void replaceWhere(Object entity, String where, Class<?> cls) {
        replaceWhere(AppContext.getInstance().getFinalDb(), entity, where, cls);
    }

    public static void update(String sql, Class<?> cls) {
        update(AppContext.getInstance().getFinalDb(), sql, cls);
    }

    public static void deleteAll(FinalDb db, Class<?> cls) {
        if (null != db && null != cls) {
            db.deleteAll(cls);
        }
    }

    public static void deleteById(FinalDb db, Class<?> cls, Object id) {
        if (null != db && null != cls && null != id) {
            db.deleteById(cls, id);
        }
    }

    public static void deleteByWhere(FinalDb db, Class<?> cls, String where) {
        if (null != db && null != cls) {
            // Unlike the lookups, where is not checked and is handed to FinalDb as it is.
            db.deleteByWhere(cls, where);
        }
    }

    public static void save(FinalDb db, Object entity) {
        if (null != db && null != entity) {
            // Save errors are printed and swallowed, so the caller never sees a failure.
            try {
                db.save(entity);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public static void update(FinalDb db, Object entity, String where) {
        if (null != db && null != entity) {
            db.update(entity, where);
        }
    }

    public static void replaceWhere(FinalDb db, Object entity, String where, Class<?> cls) {
        // An empty where skips the whole replace. The where text is passed as the id value to
        // deleteById, and the entity is then saved. On any exception both steps run once more, and
        // an exception from that second try reaches the caller.
        if (null != db && null != entity && null != cls && !TextUtils.isEmpty(where)) {
            try {
                db.deleteById(cls, where);
                db.save(entity);
            } catch (Exception e) {
                db.deleteById(cls, where);
                db.save(entity);
            }
        }
    }

    public static void update(FinalDb db, String sql, Class<?> cls) {
        // Runs the caller's SQL through FinalDb.update. Here cls only has to be non-null to pass
        // the guard.
        if (null != db && !TextUtils.isEmpty(sql) && null != cls) {
            db.update(sql, cls);
        }
    }

    /**
     * 查询表的所有数据
     */
    public static <T> List<T> findAll(Class<T> clazz) {
        return findAll(AppContext.getInstance().getFinalDb(), clazz);
    }

    public static <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        return findAllByWhere(AppContext.getInstance().getFinalDb(), clazz, where);
    }

    public static <T> List<T> findAll(FinalDb db, Class<T> clazz) {
        if (null != db && null != clazz) {
            return db.findAll(clazz);
        }
        return null;
    }

    public static <T> List<T> findAllByWhere(FinalDb db, Class<T> clazz, String where) {
        // An empty where returns null here, whereas findAllByCondition passes it through to the
        // query.
        if (null != db && !TextUtils.isEmpty(where) && null != clazz) {
            return db.findAllByWhere(clazz, where);
        }
        return null;
    }

    public static DbModel queryDbModel(String sql, Class<?> clazz) {
        FinalDb db = AppContext.getInstance().getFinalDb();
        if (null != db && !TextUtils.isEmpty(sql) && null != clazz) {
            return db.findDbModelBySQL(sql, clazz);
        }

        return null;
    }

    public static void endTransaction() {
        FinalDb db = AppContext.getInstance().getFinalDb();
        if (null == db) {
            return;
        }

        db.endTransaction();
    }

    public static void update(Object entity) {
        update(AppContext.getInstance().getFinalDb(), entity);
    }

    public static void update(FinalDb db, Object entity) {
        if (null != db && null != entity) {
            db.update(entity);
        }
    }

    public static void replaceByWhere(Object entity, String where, Class<?> cls) {
        replaceByWhere(AppContext.getInstance().getFinalDb(), entity, where, cls);
    }

    public static void replaceByWhere(FinalDb db, Object entity, String where, Class<?> cls) {
        // Deletes every row matching where and then saves the entity, so one row takes the place
        // of all matches; for example, two matching rows become one. A failure repeats both steps
        // once, and a second failure propagates.
        if (null != db && null != entity && null != cls && !TextUtils.isEmpty(where)) {
            try {
                db.deleteByWhere(cls, where);
                db.save(entity);
            } catch (Exception e) {
                db.deleteByWhere(cls, where);
                db.save(entity);
            }
        }
    }

    public static <T> List<T> findAllByCondition(Class<T> clazz, String where) {
        return findAllByCondition(AppContext.getInstance().getFinalDb(), clazz, where);
    }

    public static <T> List<T> findAllByCondition(FinalDb db, Class<T> clazz, String where) {
        // Unlike findAllByWhere, where may be empty or null, and any query exception is turned
        // into null.
        if (null == db || null == clazz) {
            return null;
        }

        try {
            return db.findAllByWhere(clazz, where);
        } catch (Exception e) {
            return null;
        }
    }

    public static void setTransactionSuccessful() {
        FinalDb db = AppContext.getInstance().getFinalDb();
        if (null == db) {
            return;
        }

        db.setTransactionSuccessful();
    }

    public static void checkTableExist(Class<?> clazz) {
        FinalDb db = AppContext.getInstance().getFinalDb();
        if (null == db) {
            return;
        }

        db.checkTableExist(clazz);
    }

    public static <T> List<T> findAllBySql(Class<T> clazz, String sql) {
        FinalDb db = AppContext.getInstance().getFinalDb();
        // These are the same conditions that the FinalDb overload checks again.
        if (null == db || TextUtils.isEmpty(sql) || null == clazz) {
            return null;
        }

        return findAllBySql(db, clazz, sql);
    }

    public static <T> List<T> findAllBySql(FinalDb db, Class<T> clazz, String sql) {
        if (null == db || TextUtils.isEmpty(sql) || null == clazz) {
            return null;
        }

        return db.findAllBySql(clazz, sql);
    }

    public static void checkNotificationTable() {
        // Only ensures that the notification list table exists in the shared database.
        checkTableExist(NotificationMsgListDef.class);
    }

    public static boolean isTableExist(Class<?> clazz) {
        FinalDb db = AppContext.getInstance().getFinalDb();
        if (null == db) {
            return false;
        }

        return db.isTableExist(clazz);
    }

    public static FinalDb create(Context context, String dbName, int loginCode) {
        return createDb(context, dbName, loginCode);
    }

    public static void afterCreate() {
        checkNotificationTable();
    }

    public static boolean tableExists(Class<?> clazz) {
        return isTableExist(clazz);
    }

    public static <T> List<T> findAllOrderBy(Class<T> clazz, String orderBy) {
        FinalDb db = AppContext.getInstance().getFinalDb();
        // orderBy is passed to FinalDb without any check.
        return null != db && null != clazz ? db.findAll(clazz, orderBy) : null;
    }

    /** args 依次绑定到 where 中的 ? */
    public static <T> List<T> findAllByWhereArgs(Class<T> clazz, String where, Object... args) {
        // As in findAllByCondition, query exceptions become null.
        FinalDb db = AppContext.getInstance().getFinalDb();
        if (null == db || null == clazz) {
            return null;
        }

        try {
            return db.findAllByWhere(clazz, where, args);
        } catch (Exception e) {
            return null;
        }
    }

    public static void replaceWhereArgs(Object entity, String where, Class<?> cls, Object... args) {
        FinalDb db = AppContext.getInstance().getFinalDb();
        // Uses the same delete-then-save with one retry as replaceByWhere, with args bound into
        // where.
        if (null != db && null != entity && null != cls && !TextUtils.isEmpty(where)) {
            try {
                db.deleteByWhere(cls, where, args);
                db.save(entity);
            } catch (Exception e) {
                db.deleteByWhere(cls, where, args);
                db.save(entity);
            }
        }
    }

    public static void deleteByWhere(Class<?> cls, String where, Object... args) {
        FinalDb db = AppContext.getInstance().getFinalDb();
        if (null != db && null != cls) {
            db.deleteByWhere(cls, where, args);
        }
    }

    public static DbModel queryDbModel(String sql, Class<?> clazz, Object... args) {
        FinalDb db = AppContext.getInstance().getFinalDb();
        return null != db && !TextUtils.isEmpty(sql) && null != clazz ? db.findDbModelBySQL(sql, clazz, args) : null;
    }

    public static void saveSafelyByWhere(Object entity, String where, Class<?> cls) {
        // Alias of replaceByWhere; it behaves exactly like saveByWhere.
        replaceByWhere(entity, where, cls);
    }

    public static void saveByWhere(Object entity, String where, Class<?> cls) {
        replaceByWhere(entity, where, cls);
    }

    public static void saveSafely(Object entity, Object id, Class<?> cls) {
        // id becomes text through String.valueOf, so a null id becomes the string "null", which is
        // non-empty and passes replaceWhere's guard.
        replaceWhere(entity, String.valueOf(id), cls);
    }

    public static void executeSql(String sql, Class<?> cls, Object... args) {
        FinalDb db = AppContext.getInstance().getFinalDb();
        // Executes the caller's SQL with args bound, through FinalDb.update.
        if (null != db && !TextUtils.isEmpty(sql) && null != cls) {
            db.update(sql, cls, args);
        }
    }
}
