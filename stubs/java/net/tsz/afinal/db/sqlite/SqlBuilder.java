// Stand-in for afinal (net.tsz.afinal): reads an entity class's table layout and builds its CREATE TABLE statement.
package net.tsz.afinal.db.sqlite;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SqlBuilder {
    private static final Map<Class<?>, TableInfo> CACHE = new ConcurrentHashMap<>();

    /** Table name, id field/column and the other stored fields of an entity class. */
    public static final class TableInfo {
        public String name;
        public Field id;
        public String idColumn;
        public boolean autoId;
        public final List<Field> fields = new ArrayList<>();
    }

    public static TableInfo getTableInfo(Class<?> clazz) {
        TableInfo info = CACHE.get(clazz);
        if (info != null) return info;
        info = new TableInfo();
        Table table = clazz.getAnnotation(Table.class);
        info.name = table != null && table.name().length() > 0 ? table.name() : clazz.getName().replace('.', '_');
        Field named = null;
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || f.isAnnotationPresent(Transient.class) || columnType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                if (f.isAnnotationPresent(Id.class) && info.id == null) {
                    info.id = f;
                } else {
                    if (named == null && ("id".equals(f.getName()) || "_id".equals(f.getName()))) named = f;
                    info.fields.add(f);
                }
            }
        }
        if (info.id == null && named != null) {
            info.id = named;
            info.fields.remove(named);
        }
        if (info.id == null) throw new IllegalStateException("no id field in " + clazz.getName());
        Id id = info.id.getAnnotation(Id.class);
        info.idColumn = id != null && id.column().length() > 0 ? id.column() : info.id.getName();
        Class<?> t = info.id.getType();
        info.autoId = t == int.class || t == Integer.class || t == long.class || t == Long.class;
        CACHE.put(clazz, info);
        return info;
    }

    /** SQLite column type of a stored field type, or null when the type is not stored. */
    public static String columnType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        // Date, char and Character fields end here and are left out of the table, whereas the
        // library stores them as columns.
        return null;
    }

    public static String getCreatTableSQL(Class<?> clazz) {
        TableInfo info = getTableInfo(clazz);
        // column names are quoted: some fields are named like SQL keywords (e.g. delete)
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(info.name).append(" (\"")
                .append(info.idColumn).append('"').append(info.autoId ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY");
        for (Field f : info.fields) {
            sb.append(", \"").append(f.getName()).append("\" ").append(columnType(f.getType()));
        }
        return sb.append(")").toString();
    }
}
