// Stand-in for LiteOrm (com.litesuits:lite-orm, not served by any registry): saves the app's models in Android's own SQLite.
package com.litesuits.orm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.TableManager;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.impl.SQLStatement;
import com.litesuits.orm.db.impl.SQLiteHelper;
import com.litesuits.orm.db.model.ColumnsValue;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.litesuits.orm.db.model.Relation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One database file; tables and columns come from the saved classes (see {@link TableManager}).
 * save() writes a row or replaces the row with the same key; insert() only adds (a clash with an
 * existing key inserts nothing and returns -1); update() and delete(Object) find the row by its key.
 * A collection is written in one transaction and the count of rows written is returned. Every value
 * is bound as a parameter. No cross-table mappings are kept, so mapping() and queryRelation() find
 * none.
 */
public class LiteOrm {
    private static final String TAG = "LiteOrm";

    private final DataBaseConfig config;
    private final SQLiteHelper helper;
    private final TableManager tableManager = new TableManager();
    private volatile boolean debugged;

    private LiteOrm(DataBaseConfig config) {
        this.config = config;
        this.helper = new SQLiteHelper(config);
    }

    /** A LiteOrm over the app's database file of that name. */
    public static LiteOrm newCascadeInstance(Context context, String dbName) {
        return new LiteOrm(new DataBaseConfig(context, dbName));
    }

    /** When on, each SQL text run is logged. */
    public void setDebugged(boolean debugged) {
        this.debugged = debugged;
    }

    public void close() {
        helper.close();
    }

    public SQLiteDatabase createDatabase() {
        return helper.getWritableDatabase();
    }

    public DataBaseConfig getDataBaseConfig() {
        return config;
    }

    public SQLiteHelper getSQLiteHelper() {
        return helper;
    }

    public TableManager getTableManager() {
        return tableManager;
    }

    public SQLiteDatabase getReadableDatabase() {
        return helper.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }

    /** Another database file of the app, opened (made if missing) outside this LiteOrm. */
    public SQLiteDatabase openOrCreateDatabase(String name, SQLiteDatabase.CursorFactory factory) {
        return config.context.openOrCreateDatabase(name, Context.MODE_PRIVATE, factory);
    }

    public SQLStatement createSQLStatement(String sql, Object[] args) {
        return new SQLStatement(sql, args);
    }

    public boolean execute(SQLiteDatabase db, SQLStatement statement) {
        log(statement);
        statement.execute(db);
        return true;
    }

    // ---- writes

    public long save(Object entity) {
        return write(entity, "INSERT OR REPLACE");
    }

    public int save(Collection<?> collection) {
        return writeAll(collection, "INSERT OR REPLACE");
    }

    public long insert(Object entity) {
        return write(entity, "INSERT OR IGNORE");
    }

    public long insert(Object entity, ConflictAlgorithm conflictAlgorithm) {
        return insert(entity);
    }

    public int insert(Collection<?> collection) {
        return writeAll(collection, "INSERT OR IGNORE");
    }

    public int insert(Collection<?> collection, ConflictAlgorithm conflictAlgorithm) {
        return insert(collection);
    }

    /** Writes every column of the row with the entity's key; returns 1, or 0 if there is no such row. */
    public int update(Object entity) {
        SQLiteDatabase db = getWritableDatabase();
        TableManager.Table table = tableManager.getTable(db, entity.getClass());
        TableManager.Column key = requireKey(table);
        StringBuilder sql = new StringBuilder("UPDATE ").append(table.quotedName()).append(" SET ");
        for (int i = 0; i < table.columns.size(); i++) {
            sql.append(i == 0 ? "" : ", ").append(TableManager.quote(table.columns.get(i).name)).append(" = ?");
        }
        sql.append(" WHERE ").append(TableManager.quote(key.name)).append(" = ?");
        Object[] values = table.values(entity);
        Object[] args = new Object[values.length + 1];
        System.arraycopy(values, 0, args, 0, values.length);
        args[values.length] = key.value(entity);
        return log(new SQLStatement(sql.toString(), args)).executeUpdateDelete(db);
    }

    public int update(Object entity, ColumnsValue cvs, ConflictAlgorithm conflictAlgorithm) {
        return update(entity);
    }

    public int update(Object entity, ConflictAlgorithm conflictAlgorithm) {
        return update(entity);
    }

    public int update(Collection<?> collection) {
        SQLiteDatabase db = getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (Object entity : collection) count += update(entity);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    public int update(Collection<?> collection, ColumnsValue cvs, ConflictAlgorithm conflictAlgorithm) {
        return update(collection);
    }

    public int update(Collection<?> collection, ConflictAlgorithm conflictAlgorithm) {
        return update(collection);
    }

    // ---- deletes

    /** Deletes the row with the entity's key. */
    public int delete(Object entity) {
        SQLiteDatabase db = getWritableDatabase();
        TableManager.Table table = tableManager.getTable(db, entity.getClass());
        TableManager.Column key = requireKey(table);
        String sql = "DELETE FROM " + table.quotedName() + " WHERE " + TableManager.quote(key.name) + " = ?";
        return log(new SQLStatement(sql, new Object[]{key.value(entity)})).executeUpdateDelete(db);
    }

    public int delete(Collection<?> collection) {
        SQLiteDatabase db = getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (Object entity : collection) count += delete(entity);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /** Deletes every row of the class's table. */
    public int delete(Class<?> claxx) {
        SQLiteDatabase db = getWritableDatabase();
        TableManager.Table table = tableManager.getTable(db, claxx);
        return log(new SQLStatement("DELETE FROM " + table.quotedName(), null)).executeUpdateDelete(db);
    }

    /** Same as delete(Class): every row. */
    public int deleteAll(Class<?> claxx) {
        return delete(claxx);
    }

    /** A WhereBuilder holds no condition (see there), so every row matches. */
    public int delete(Class<?> claxx, WhereBuilder where) {
        return delete(claxx);
    }

    /**
     * Deletes the rows at positions start..end (from 0, both included) when sorted by the
     * field's column, smallest first (by insertion order when the column is null).
     */
    public int delete(Class<?> claxx, long start, long end, String orderAscColumn) {
        if (start < 0 || end < start) throw new IllegalArgumentException("bad range " + start + ".." + end);
        SQLiteDatabase db = getWritableDatabase();
        TableManager.Table table = tableManager.getTable(db, claxx);
        String order = orderAscColumn == null ? "rowid" : table.column(orderAscColumn);
        String sql = "DELETE FROM " + table.quotedName() + " WHERE rowid IN (SELECT rowid FROM "
                + table.quotedName() + " ORDER BY " + order + " ASC LIMIT ? OFFSET ?)";
        return log(new SQLStatement(sql, new Object[]{end - start + 1, start})).executeUpdateDelete(db);
    }

    /** Drops the table of the class given, or of the entity's class. */
    public boolean dropTable(Object entityOrClass) {
        Class<?> claxx = entityOrClass instanceof Class ? (Class<?>) entityOrClass : entityOrClass.getClass();
        return dropTable(claxx.getName().replace('.', '_'));
    }

    public boolean dropTable(String tableName) {
        SQLiteDatabase db = getWritableDatabase();
        log(new SQLStatement("DROP TABLE IF EXISTS " + TableManager.quote(tableName), null)).execute(db);
        tableManager.forget(tableName);
        return true;
    }

    // ---- reads

    /** All rows, in insertion order. */
    public <T> ArrayList<T> query(Class<T> claxx) {
        return query(new QueryBuilder(claxx));
    }

    public <T> ArrayList<T> query(QueryBuilder qb) {
        SQLiteDatabase db = getWritableDatabase();
        TableManager.Table table = tableManager.getTable(db, qb.getQueryClass());
        return read(table, log(qb.createStatement(table)).query(db));
    }

    /** The row whose key is id, or null. */
    public <T> T queryById(long id, Class<T> claxx) {
        return queryByKey(id, claxx);
    }

    public <T> T queryById(String id, Class<T> claxx) {
        return queryByKey(id, claxx);
    }

    public long queryCount(Class<?> claxx) {
        return queryCount(new QueryBuilder(claxx));
    }

    public long queryCount(QueryBuilder qb) {
        SQLiteDatabase db = getWritableDatabase();
        TableManager.Table table = tableManager.getTable(db, qb.getQueryClass());
        return log(qb.createCountStatement(table)).queryLong(db);
    }

    /** No mappings are kept: nothing to map, returns false. */
    public <E, T> boolean mapping(Collection<E> col1, Collection<T> col2) {
        return false;
    }

    /** No mappings are kept: always an empty list. */
    public ArrayList<Relation> queryRelation(Class class1, Class class2, List<String> key1List, List<String> key2List) {
        return new ArrayList<Relation>();
    }

    // ---- inside

    private long write(Object entity, String verb) {
        SQLiteDatabase db = getWritableDatabase();
        TableManager.Table table = tableManager.getTable(db, entity.getClass());
        StringBuilder sql = new StringBuilder(verb).append(" INTO ").append(table.quotedName()).append(" (");
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < table.columns.size(); i++) {
            sql.append(i == 0 ? "" : ", ").append(TableManager.quote(table.columns.get(i).name));
            marks.append(i == 0 ? "?" : ", ?");
        }
        sql.append(") VALUES (").append(marks).append(')');
        return log(new SQLStatement(sql.toString(), table.values(entity))).executeInsert(db);
    }

    private int writeAll(Collection<?> collection, String verb) {
        if (collection == null) return 0;
        SQLiteDatabase db = getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (Object entity : collection) {
                if (entity != null && write(entity, verb) != -1) count++;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    private <T> T queryByKey(Object id, Class<T> claxx) {
        SQLiteDatabase db = getWritableDatabase();
        TableManager.Table table = tableManager.getTable(db, claxx);
        TableManager.Column key = requireKey(table);
        String sql = "SELECT * FROM " + table.quotedName() + " WHERE " + TableManager.quote(key.name) + " = ? LIMIT 1";
        ArrayList<T> rows = read(table, log(new SQLStatement(sql, new Object[]{id})).query(db));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private <T> ArrayList<T> read(TableManager.Table table, Cursor cursor) {
        ArrayList<T> rows = new ArrayList<T>();
        try {
            while (cursor.moveToNext()) rows.add(table.<T>read(cursor));
        } finally {
            cursor.close();
        }
        return rows;
    }

    private static TableManager.Column requireKey(TableManager.Table table) {
        if (table.key == null) {
            throw new IllegalArgumentException(table.claxx.getName() + " has no key (@PrimaryKey or a field named id)");
        }
        return table.key;
    }

    private SQLStatement log(SQLStatement statement) {
        if (debugged) Log.d(TAG, statement.sql);
        return statement;
    }
}
