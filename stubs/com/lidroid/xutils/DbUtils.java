// Stand-in for xUtils (com.lidroid.xutils) DbUtils over real SQLite ("xUtils.db"): one table per entity
// class (class name with '.' -> '_'), one column per field; an int/long field "id" or "_id" is the
// auto-increment key.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {
    public static final String DB_NAME = "xUtils.db";
    private static DbUtils instance;

    private final SQLiteDatabase db;
    private final Set<String> tables = new HashSet<String>();

    private DbUtils(Context context) {
        db = context.getApplicationContext() != null
                ? context.getApplicationContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null)
                : context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }

    public static synchronized DbUtils create(Context context) {
        if (instance == null || !instance.db.isOpen()) {
            instance = new DbUtils(context);
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T findFirst(Selector selector) throws DbException {
        Class<?> type = selector.getEntityType();
        try {
            // A missing table is created here. xUtils instead returns null without creating it, so
            // only the side effect differs.
            ensureTable(type);
            String where = selector.getWhere();
            String sql = "SELECT * FROM " + tableName(type) + (where.length() > 0 ? " WHERE " + where : "") + " LIMIT 1";
            Cursor cursor = db.rawQuery(sql, toArgs(selector.getArgs()));
            try {
                if (cursor.moveToFirst()) {
                    return (T) read(type, cursor);
                }
                return null;
            } finally {
                cursor.close();
            }
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** save: inserts the entity and stores the new key in its id field */
    public synchronized void save(Object entity) throws DbException {
        try {
            Class<?> type = entity.getClass();
            ensureTable(type);
            ContentValues values = new ContentValues();
            Field idField = idField(type);
            for (Field f : columns(type)) {
                if (idField != null && f.getName().equals(idField.getName()) && isZero(f.get(entity))) {
                    continue;
                }
                put(values, f.getName(), f.get(entity));
            }
            long row = db.insertOrThrow(tableName(type), null, values);
            // xUtils writes the new key back only in saveBindingId, and its save leaves the id
            // field as it was. This stub's save always fills it when it was zero or null.
            if (idField != null && isZero(idField.get(entity))) {
                if (idField.getType() == long.class || idField.getType() == Long.class) {
                    idField.set(entity, row);
                } else {
                    idField.set(entity, (int) row);
                }
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** delete the row of this entity (by its id, or by all its columns when it has none) */
    public synchronized void delete(Object entity) throws DbException {
        try {
            Class<?> type = entity.getClass();
            ensureTable(type);
            Field idField = idField(type);
            if (idField != null) {
                db.delete(tableName(type), idField.getName() + " = ?", new String[]{String.valueOf(idField.get(entity))});
            } else {
                StringBuilder where = new StringBuilder();
                List<Object> args = new ArrayList<Object>();
                for (Field f : columns(type)) {
                    if (where.length() > 0) {
                        where.append(" AND ");
                    }
                    Object v = f.get(entity);
                    if (v == null) {
                        where.append(f.getName()).append(" IS NULL");
                    } else {
                        where.append(f.getName()).append(" = ?");
                        args.add(v);
                    }
                }
                db.delete(tableName(type), where.toString(), toArgs(args));
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** delete the rows of entityType matching whereBuilder (all rows when it is null) */
    public synchronized void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        try {
            // As in findFirst, a missing table is created before the delete. xUtils returns early
            // instead.
            ensureTable(entityType);
            db.delete(tableName(entityType), whereBuilder == null ? null : whereBuilder.getWhere(),
                    whereBuilder == null ? null : toArgs(whereBuilder.getArgs()));
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private static String tableName(Class<?> type) {
        return type.getName().replace('.', '_').replace('$', '_');
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> result = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Fields of any other type, such as java.util.Date or byte[] (which xUtils stores
                // through its column converters), are silently left out of the table, of saves and
                // of reads.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                result.add(f);
            }
        }
        return result;
    }

    private static Field idField(Class<?> type) {
        for (Field f : columns(type)) {
            if (f.getName().equals("id") || f.getName().equals("_id")) {
                return f;
            }
        }
        return null;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        return null;
    }

    private void ensureTable(Class<?> type) {
        String table = tableName(type);
        if (tables.contains(table)) {
            return;
        }
        Field idField = idField(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        boolean first = true;
        boolean idAdded = false;
        if (idField != null && sqlType(idField.getType()).equals("INTEGER")) {
            sql.append(idField.getName()).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            first = false;
            idAdded = true;
        }
        for (Field f : columns(type)) {
            if (idAdded && f.getName().equals(idField.getName())) {
                continue;
            }
            if (!first) {
                sql.append(", ");
            }
            sql.append(f.getName()).append(' ').append(sqlType(f.getType()));
            first = false;
        }
        sql.append(')');
        db.execSQL(sql.toString());
        tables.add(table);
    }

    private static boolean isZero(Object v) {
        return v == null || (v instanceof Number && ((Number) v).longValue() == 0);
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) {
            values.putNull(key);
        } else if (v instanceof Boolean) {
            values.put(key, ((Boolean) v) ? 1 : 0);
        } else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
            values.put(key, ((Number) v).intValue());
        } else if (v instanceof Long) {
            values.put(key, (Long) v);
        } else if (v instanceof Float || v instanceof Double) {
            values.put(key, ((Number) v).doubleValue());
        } else {
            values.put(key, v.toString());
        }
    }

    private static String[] toArgs(List<Object> args) {
        String[] result = new String[args.size()];
        for (int i = 0; i < result.length; i++) {
            Object v = args.get(i);
            result[i] = v instanceof Boolean ? (((Boolean) v) ? "1" : "0") : String.valueOf(v);
        }
        return result;
    }

    private static Object read(Class<?> type, Cursor cursor) throws Exception {
        java.lang.reflect.Constructor<?> ctor = type.getDeclaredConstructor();
        ctor.setAccessible(true);
        Object entity = ctor.newInstance();
        for (Field f : columns(type)) {
            int i = cursor.getColumnIndex(f.getName());
            if (i < 0 || cursor.isNull(i)) {
                continue;
            }
            Class<?> t = f.getType();
            if (t == int.class || t == Integer.class) {
                f.set(entity, cursor.getInt(i));
            } else if (t == long.class || t == Long.class) {
                f.set(entity, cursor.getLong(i));
            } else if (t == short.class || t == Short.class) {
                f.set(entity, cursor.getShort(i));
            } else if (t == byte.class || t == Byte.class) {
                f.set(entity, (byte) cursor.getInt(i));
            } else if (t == boolean.class || t == Boolean.class) {
                f.set(entity, cursor.getInt(i) != 0);
            } else if (t == float.class || t == Float.class) {
                f.set(entity, cursor.getFloat(i));
            } else if (t == double.class || t == Double.class) {
                f.set(entity, cursor.getDouble(i));
            } else if (t == char.class || t == Character.class) {
                String s = cursor.getString(i);
                if (s.length() > 0) {
                    f.set(entity, s.charAt(0));
                }
            } else {
                f.set(entity, cursor.getString(i));
            }
        }
        return entity;
    }
}
