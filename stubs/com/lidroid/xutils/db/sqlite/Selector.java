// Stand-in for xUtils (com.lidroid.xutils) db.sqlite.Selector: a(Class) = from, a(column, op, value) = where/and.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {
    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector a(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector a(String columnName, String op, Object value) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        if (value == null) {
            where.append(columnName).append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
        } else {
            where.append(columnName).append(' ').append(op).append(" ?");
            args.add(value);
        }
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String getWhere() {
        return where.toString();
    }

    public List<Object> getArgs() {
        return args;
    }
}
