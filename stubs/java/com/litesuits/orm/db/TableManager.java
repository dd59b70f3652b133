// Stand-in for LiteOrm's TableManager (com.litesuits.orm, not served by any registry): one SQLite table per saved class.
package com.litesuits.orm.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.impl.SQLStatement;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A class's table is named after the class (dots as '_') and has one column per instance field,
 * inherited ones included; static, transient and @Ignore fields get none. The key is the
 * {@link PrimaryKey} field, else a field named {@code id}; a class with neither has no key, so each
 * save adds a row. Numbers and booleans are stored as numbers, strings and enum names as text,
 * byte[] as a blob, anything else (lists, nested models) as its Gson JSON. The table is made on the
 * class's first use, and columns for fields added since are appended.
 */
public class TableManager {
    private static final Gson GSON = new Gson();

    private final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();
    private final Set<String> existing = new HashSet<String>();

    /** The class's table, made in db first if this manager has not yet seen it there. */
    public synchronized Table getTable(SQLiteDatabase db, Class<?> claxx) {
        Table table = tables.get(claxx);
        if (table == null) {
            table = new Table(claxx);
            tables.put(claxx, table);
        }
        if (!existing.contains(table.name)) {
            table.create(db);
            existing.add(table.name);
        }
        return table;
    }

    /** Called after a table was dropped, so its next use makes it again. */
    public synchronized void forget(String tableName) {
        existing.remove(tableName);
    }

    public static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    public static class Table {
        public final String name;
        public final Class<?> claxx;
        /** Null when the class has no key. */
        public final Column key;
        public final List<Column> columns = new ArrayList<Column>();

        Table(Class<?> claxx) {
            this.claxx = claxx;
            this.name = claxx.getName().replace('.', '_');
            Column marked = null;
            Column named = null;
            Set<String> seen = new HashSet<String>();
            for (Class<?> c = claxx; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                            || field.isAnnotationPresent(Ignore.class) || !seen.add(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Column column = new Column(field);
                    columns.add(column);
                    if (marked == null && field.isAnnotationPresent(PrimaryKey.class)) marked = column;
                    if ("id".equals(field.getName())) named = column;
                }
            }
            if (columns.isEmpty()) {
                throw new IllegalArgumentException(claxx.getName() + " has no field to save");
            }
            key = marked != null ? marked : named;
        }

        /** The quoted column of a field name; refuses names that are not columns of this table. */
        public String column(String fieldName) {
            for (Column c : columns) {
                if (c.name.equals(fieldName)) return quote(c.name);
            }
            throw new IllegalArgumentException("no column " + fieldName + " in " + claxx.getName());
        }

        public String quotedName() {
            return quote(name);
        }

        /** The entity's values in column order, ready to bind. */
        public Object[] values(Object entity) {
            Object[] values = new Object[columns.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = columns.get(i).value(entity);
            }
            return values;
        }

        /** A new instance of the class filled from the cursor's current row. */
        public <T> T read(Cursor cursor) {
            try {
                Constructor<?> constructor = claxx.getDeclaredConstructor();
                constructor.setAccessible(true);
                Object entity = constructor.newInstance();
                for (Column c : columns) {
                    int index = cursor.getColumnIndex(c.name);
                    if (index >= 0) c.read(cursor, index, entity);
                }
                @SuppressWarnings("unchecked") T t = (T) entity;
                return t;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make " + claxx.getName() + " from a row", e);
            }
        }

        void create(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quotedName()).append(" (");
            for (int i = 0; i < columns.size(); i++) {
                Column c = columns.get(i);
                if (i > 0) sql.append(", ");
                sql.append(quote(c.name)).append(' ').append(c.sqlType);
                if (c == key) sql.append(" PRIMARY KEY");
            }
            new SQLStatement(sql.append(')').toString(), null).execute(db);

            Set<String> present = new HashSet<String>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + quotedName() + ")", null);
            try {
                int nameIndex = cursor.getColumnIndexOrThrow("name");
                while (cursor.moveToNext()) present.add(cursor.getString(nameIndex));
            } finally {
                cursor.close();
            }
            for (Column c : columns) {
                if (!present.contains(c.name)) {
                    new SQLStatement("ALTER TABLE " + quotedName() + " ADD COLUMN " + quote(c.name) + " " + c.sqlType, null).execute(db);
                }
            }
        }
    }

    public static class Column {
        public final String name;
        final Field field;
        final Class<?> type;
        final String sqlType;

        Column(Field field) {
            this.field = field;
            this.name = field.getName();
            this.type = field.getType();
            if (type == boolean.class || type == Boolean.class || type == long.class || type == Long.class
                    || type == int.class || type == Integer.class || type == short.class || type == Short.class
                    || type == byte.class || type == Byte.class) {
                sqlType = "INTEGER";
            } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
                sqlType = "REAL";
            } else if (type == byte[].class) {
                sqlType = "BLOB";
            } else {
                sqlType = "TEXT";
            }
        }

        /** The value to bind: Long, Double, String, byte[] or null. */
        public Object value(Object entity) {
            Object v;
            try {
                v = field.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (v == null || v instanceof String || v instanceof byte[]) return v;
            if (v instanceof Boolean) return (Boolean) v ? 1L : 0L;
            if (v instanceof Float || v instanceof Double) return ((Number) v).doubleValue();
            if (v instanceof Number) return ((Number) v).longValue();
            if (v instanceof Character) return v.toString();
            if (v instanceof Enum) return ((Enum<?>) v).name();
            return GSON.toJson(v, field.getGenericType());
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        void read(Cursor cursor, int index, Object entity) {
            try {
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) field.set(entity, null);
                    return;
                }
                Object v;
                if (type == boolean.class || type == Boolean.class) v = cursor.getLong(index) != 0;
                else if (type == long.class || type == Long.class) v = cursor.getLong(index);
                else if (type == int.class || type == Integer.class) v = cursor.getInt(index);
                else if (type == short.class || type == Short.class) v = cursor.getShort(index);
                else if (type == byte.class || type == Byte.class) v = (byte) cursor.getInt(index);
                else if (type == double.class || type == Double.class) v = cursor.getDouble(index);
                else if (type == float.class || type == Float.class) v = cursor.getFloat(index);
                else if (type == byte[].class) v = cursor.getBlob(index);
                else if (type == String.class) v = cursor.getString(index);
                else if (type == char.class || type == Character.class) {
                    String s = cursor.getString(index);
                    if (s.isEmpty()) return;
                    v = s.charAt(0);
                } else if (type.isEnum()) {
                    try {
                        v = Enum.valueOf((Class<? extends Enum>) type, cursor.getString(index));
                    } catch (IllegalArgumentException noLongerAConstant) {
                        v = null;
                    }
                } else v = GSON.fromJson(cursor.getString(index), field.getGenericType());
                field.set(entity, v);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
