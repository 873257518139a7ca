/*
 * Stand-in for LitePal 1.x's DataSupport (org.litepal.crud), the base of its stored entities; no
 * registry serves LitePal 1.x. It does the work over the platform's SQLite (database "litepal.db",
 * one table per entity class named after it, one column per field of a plain type, "id" the key):
 * save() inserts a row and sets the entity's id, where(..).order(..).find(..) reads rows into
 * entities, deleteAll(..) deletes the rows a condition picks. Conditions and values are passed to
 * SQLite as they come, values as bound parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {

    private static Context context;
    private static SQLiteOpenHelper helper;
    private static final Set<String> created = new HashSet<>();

    /** Called by LitePal.initialize. */
    public static synchronized void init(Context appContext) {
        if (context != appContext) {
            context = appContext;
            // The database name and version are fixed here, unlike LitePal, which reads them and
            // the mapped classes from litepal.xml; onUpgrade is empty.
            helper = new SQLiteOpenHelper(appContext, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            created.clear();
        }
    }

    /**
     * Always inserts a new row, unlike LitePal, whose save() updates the row of an entity that was
     * already saved.
     */
    public synchronized boolean save() {
        SQLiteDatabase db = database(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(getClass())) {
                if (f.getName().equalsIgnoreCase("id")) continue;
                Object v = f.get(this);
                if (v == null) values.putNull(f.getName());
                else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
                else if (v instanceof Number) values.put(f.getName(), v.toString());
                else values.put(f.getName(), v.toString());
            }
            long id = db.insert(table(getClass()), null, values);
            if (id == -1) return false;
            for (Field f : columns(getClass())) {
                if (f.getName().equalsIgnoreCase("id")) {
                    if (f.getType() == int.class || f.getType() == Integer.class) f.set(this, (int) id);
                    else f.set(this, id);
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = database(modelClass);
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return db.delete(table(modelClass), where, args);
    }

    static synchronized <T> List<T> find(Class<T> modelClass, String[] conditions, String order) {
        SQLiteDatabase db = database(modelClass);
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions != null && conditions.length > 1
                ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        List<T> rows = new ArrayList<>();
        try (Cursor c = db.query(table(modelClass), null, where, args, null, null, order)) {
            while (c.moveToNext()) {
                T row = modelClass.getDeclaredConstructor().newInstance();
                for (Field f : columns(modelClass)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) continue;
                    Class<?> t = f.getType();
                    if (t == String.class) f.set(row, c.getString(i));
                    else if (t == long.class || t == Long.class) f.set(row, c.getLong(i));
                    else if (t == int.class || t == Integer.class) f.set(row, c.getInt(i));
                    else if (t == double.class || t == Double.class) f.set(row, c.getDouble(i));
                    else if (t == float.class || t == Float.class) f.set(row, c.getFloat(i));
                    else if (t == boolean.class || t == Boolean.class) f.set(row, c.getInt(i) != 0);
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field f : modelClass.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
            Class<?> t = f.getType();
            if (t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static SQLiteDatabase database(Class<?> modelClass) {
        if (helper == null) throw new IllegalStateException("LitePal.initialize(context) was not called");
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = table(modelClass);
        // Each table is created once with the class's current fields and never altered, whereas
        // LitePal adds and drops columns when the litepal.xml version rises.
        if (created.add(table)) {
            StringBuilder sql = new StringBuilder("create table if not exists ").append(table)
                    .append(" (id integer primary key autoincrement");
            for (Field f : columns(modelClass)) {
                if (f.getName().equalsIgnoreCase("id")) continue;
                Class<?> t = f.getType();
                String type = t == String.class ? "text"
                        : (t == double.class || t == float.class || t == Double.class || t == Float.class) ? "real"
                        : "integer";
                sql.append(", ").append(f.getName()).append(' ').append(type);
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }
}
