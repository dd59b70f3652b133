// Stand-in for LiteOrm's DataBase interface (com.litesuits.orm, not served by any registry): what LiteOrmDatabase implements.
package com.litesuits.orm.db;

import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.LiteOrm;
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

/** The operations are those of {@link LiteOrm}, which documents them. */
public interface DataBase {

    LiteOrm cascade();

    LiteOrm single();

    void close();

    SQLiteDatabase createDatabase();

    SQLStatement createSQLStatement(String sql, Object[] args);

    int delete(Class<?> claxx);

    int delete(Class<?> claxx, long start, long end, String orderAscColumn);

    /**
     * In this stub's LiteOrm the WhereBuilder is ignored and every row of the table is deleted,
     * unlike LiteOrm, which deletes only matching rows.
     */
    int delete(Class<?> claxx, WhereBuilder where);

    int delete(Object entity);

    int delete(Collection<?> collection);

    int deleteAll(Class<?> claxx);

    boolean dropTable(Object entityOrClass);

    boolean dropTable(String tableName);

    boolean execute(SQLiteDatabase db, SQLStatement statement);

    DataBaseConfig getDataBaseConfig();

    SQLiteDatabase getReadableDatabase();

    SQLiteHelper getSQLiteHelper();

    TableManager getTableManager();

    SQLiteDatabase getWritableDatabase();

    int insert(Collection<?> collection);

    int insert(Collection<?> collection, ConflictAlgorithm conflictAlgorithm);

    long insert(Object entity);

    /**
     * The ConflictAlgorithm is ignored here, and a key clash inserts nothing; LiteOrm applies the
     * algorithm given.
     */
    long insert(Object entity, ConflictAlgorithm conflictAlgorithm);

    <E, T> boolean mapping(Collection<E> col1, Collection<T> col2);

    SQLiteDatabase openOrCreateDatabase(String path, SQLiteDatabase.CursorFactory factory);

    <T> ArrayList<T> query(QueryBuilder qb);

    <T> ArrayList<T> query(Class<T> claxx);

    <T> T queryById(long id, Class<T> claxx);

    <T> T queryById(String id, Class<T> claxx);

    long queryCount(QueryBuilder qb);

    long queryCount(Class<?> claxx);

    ArrayList<Relation> queryRelation(Class class1, Class class2, List<String> key1List, List<String> key2List);

    int save(Collection<?> collection);

    long save(Object entity);

    int update(Object entity);

    int update(Object entity, ColumnsValue cvs, ConflictAlgorithm conflictAlgorithm);

    int update(Object entity, ConflictAlgorithm conflictAlgorithm);

    int update(Collection<?> collection);

    int update(Collection<?> collection, ColumnsValue cvs, ConflictAlgorithm conflictAlgorithm);

    int update(Collection<?> collection, ConflictAlgorithm conflictAlgorithm);
}
