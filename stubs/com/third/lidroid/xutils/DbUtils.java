// Stand-in for the copy of xUtils (com.third.lidroid.xutils) DbUtils: works on the same SQLite database
// and tables as com.lidroid.xutils.DbUtils, so records saved through one are deleted through the other.
package com.third.lidroid.xutils;

import android.content.Context;

import com.third.lidroid.xutils.db.sqlite.WhereBuilder;
import com.third.lidroid.xutils.exception.DbException;

public class DbUtils {
    private final com.lidroid.xutils.DbUtils db;

    private DbUtils(com.lidroid.xutils.DbUtils db) {
        this.db = db;
    }

    public static DbUtils create(Context context) {
        return new DbUtils(com.lidroid.xutils.DbUtils.a(context));
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        try {
            db.deleteWhere(entityType, whereBuilder == null ? null : whereBuilder.getWhere(),
                    whereBuilder == null ? new java.util.ArrayList<Object>() : whereBuilder.getArgs());
        } catch (com.lidroid.xutils.exception.DbException e) {
            throw new DbException(e.getCause() != null ? e.getCause() : e);
        }
    }
}
