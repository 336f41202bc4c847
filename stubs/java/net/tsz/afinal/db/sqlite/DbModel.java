// Stand-in for afinal (net.tsz.afinal): one result row of a free SQL query, column name -> value.
package net.tsz.afinal.db.sqlite;

import java.util.HashMap;

public class DbModel {
    private final HashMap<String, Object> values = new HashMap<>();

    public Object get(String column) {
        return values.get(column);
    }

    public String getString(String column) {
        Object v = values.get(column);
        return v == null ? null : String.valueOf(v);
    }

    public long getLong(String column) {
        Object v = values.get(column);
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return v == null ? 0 : (long) Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getInt(String column) {
        return (int) getLong(column);
    }

    public void set(String column, Object value) {
        values.put(column, value);
    }
}
