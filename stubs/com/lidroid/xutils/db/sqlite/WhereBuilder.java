// Stand-in for xUtils (com.lidroid.xutils) db.sqlite.WhereBuilder: b(column, op, value) starts a where
// clause, and(...) adds to it; values go in as parameters. Selector builds its where clause with it.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().and(columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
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

    public String getWhere() {
        return where.toString();
    }

    public List<Object> getArgs() {
        return args;
    }
}
