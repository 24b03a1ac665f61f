// Stand-in for xUtils (com.lidroid.xutils) db.sqlite.Selector: from(Class) and where(column, op, value); a further where is ANDed.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {
    private final Class<?> entityType;
    private WhereBuilder where;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /**
     * xUtils replaces an earlier where here; this stub ANDs onto it instead.
     */
    public Selector where(String columnName, String op, Object value) {
        where = where == null ? WhereBuilder.b(columnName, op, value) : where.and(columnName, op, value);
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String getWhere() {
        return where == null ? "" : where.getWhere();
    }

    public List<Object> getArgs() {
        return where == null ? new ArrayList<Object>() : where.getArgs();
    }
}
