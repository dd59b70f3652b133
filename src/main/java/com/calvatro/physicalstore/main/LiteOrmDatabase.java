/*
 * Singleton adapter that implements the LiteOrm DataBase interface by forwarding each operation to
 * one cascade-mode LiteOrm instance. open must run before the delegating methods, because they
 * dereference the held LiteOrm; calling open again closes the previous database first.
 * closeDatabase works even before open, whereas close does not, and release does nothing.
 */
package com.calvatro.physicalstore.main;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBase;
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
 * LiteOrm Database
 */
public class LiteOrmDatabase implements DataBase
{
    /**
     * Created lazily by getInstance through the implicit constructor, so its LiteOrm stays null
     * until open is called.
     */
    private static LiteOrmDatabase instance;
    // lock
    private static Object lock = new Object();
    /**
     * The LiteOrm that every call forwards to; it is null until the first open and replaced on
     * each later one.
     */
    private LiteOrm liteOrm;

    /**
     * 获取单例
     *
     * @return {@link LiteOrmDatabase}
     */
    public static LiteOrmDatabase getInstance()
    {
        // Double-checked creation: the outer test avoids locking once the instance exists, and the
        // inner one stops two threads from both creating it.
        if (instance == null)
        {
            synchronized (lock)
            {
                if (instance == null)
                {
                    instance = new LiteOrmDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * Closes any database left from an earlier open, then creates a cascade LiteOrm for the given
     * name with debug output off and returns true. Because the instance is shared, opening another
     * name switches every caller to that database.
     */
    public boolean open(Context context, String name)
    {
        boolean result = false;
        if (this.liteOrm != null)
        {
            this.closeDatabase();
            this.liteOrm = null;
        }
        this.liteOrm = LiteOrm.newCascadeInstance(context, name);
        this.liteOrm.setDebugged(false);
        if (this.liteOrm != null)
        {
            result = true;
        }
        return result;
    }

    /**
     * Does nothing when open has not run yet; after closing, the LiteOrm reference is kept rather
     * than cleared.
     */
    public void closeDatabase()
    {
        if (this.liteOrm != null)
        {
            this.liteOrm.close();
        }
    }

    /**
     * Does nothing: the database stays open and the singleton keeps its LiteOrm.
     */
    public void release()
    {
        // do nothing.
    }

    /**
     * Returns the held LiteOrm itself, which open created in cascade mode; null before the first
     * open.
     */
    @Override
    public LiteOrm cascade()
    {
        return this.liteOrm;
    }

    /**
     * Unlike closeDatabase, this throws NullPointerException if open has never been called.
     */
    @Override
    public void close()
    {
        this.liteOrm.close();
    }

    @Override
    public SQLiteDatabase createDatabase()
    {
        return this.liteOrm.createDatabase();
    }

    @Override
    public SQLStatement createSQLStatement(String sql, Object[] objects)
    {
        return this.liteOrm.createSQLStatement(sql, objects);
    }

    /**
     * The delete overloads below pass their arguments straight through; each returned count is
     * whatever LiteOrm reports.
     */
    @Override
    public int delete(Class<?> aClass)
    {
        return this.liteOrm.delete(aClass);
    }

    @Override
    public int delete(Class<?> aClass, long start, long end, String orderAscColumn)
    {
        return this.liteOrm.delete(aClass, start, end, orderAscColumn);
    }

    @Override
    public int delete(Class<?> aClass, WhereBuilder whereBuilder)
    {
        return this.liteOrm.delete(aClass, whereBuilder);
    }

    @Override
    public int delete(Object entity)
    {
        return this.liteOrm.delete(entity);
    }

    @Override
    public int delete(Collection<?> collection)
    {
        return this.liteOrm.delete(collection);
    }

    @Override
    public int deleteAll(Class<?> aClass)
    {
        return this.liteOrm.deleteAll(aClass);
    }

    @Override
    public boolean dropTable(Object entityOrClass)
    {
        return this.liteOrm.dropTable(entityOrClass);
    }

    @Override
    public boolean dropTable(String tableName)
    {
        return this.liteOrm.dropTable(tableName);
    }

    /**
     * Runs the statement against the SQLiteDatabase the caller supplies, not one chosen here.
     */
    @Override
    public boolean execute(SQLiteDatabase sqLiteDatabase, SQLStatement sqlStatement)
    {
        return this.liteOrm.execute(sqLiteDatabase, sqlStatement);
    }

    @Override
    public DataBaseConfig getDataBaseConfig()
    {
        return this.liteOrm.getDataBaseConfig();
    }

    @Override
    public SQLiteDatabase getReadableDatabase()
    {
        return this.liteOrm.getReadableDatabase();
    }

    @Override
    public SQLiteHelper getSQLiteHelper()
    {
        return this.liteOrm.getSQLiteHelper();
    }

    @Override
    public TableManager getTableManager()
    {
        return this.liteOrm.getTableManager();
    }

    @Override
    public SQLiteDatabase getWritableDatabase()
    {
        return this.liteOrm.getWritableDatabase();
    }

    /**
     * Insert overloads without a ConflictAlgorithm leave conflict handling to LiteOrm's default.
     */
    @Override
    public int insert(Collection<?> collection)
    {
        return this.liteOrm.insert(collection);
    }

    @Override
    public int insert(Collection<?> collection, ConflictAlgorithm conflictAlgorithm)
    {
        return this.liteOrm.insert(collection, conflictAlgorithm);
    }

    @Override
    public long insert(Object entity)
    {
        return this.liteOrm.insert(entity);
    }

    @Override
    public long insert(Object entity, ConflictAlgorithm conflictAlgorithm)
    {
        return this.liteOrm.insert(entity, conflictAlgorithm);
    }

    @Override
    public <E, T> boolean mapping(Collection<E> col1, Collection<T> col2)
    {
        return this.liteOrm.mapping(col1, col2);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String path, SQLiteDatabase.CursorFactory cursorFactory)
    {
        return this.liteOrm.openOrCreateDatabase(path, cursorFactory);
    }

    @Override
    public <T> ArrayList<T> query(QueryBuilder queryBuilder)
    {
        return this.liteOrm.query(queryBuilder);
    }

    @Override
    public <T> ArrayList<T> query(Class<T> aClass)
    {
        return this.liteOrm.query(aClass);
    }

    /**
     * Numeric and string id lookups both go to the same LiteOrm instance.
     */
    @Override
    public <T> T queryById(long id, Class<T> clazz)
    {
        return this.liteOrm.queryById(id, clazz);
    }

    @Override
    public <T> T queryById(String id, Class<T> aClass)
    {
        return this.liteOrm.queryById(id, aClass);
    }

    @Override
    public long queryCount(QueryBuilder qb)
    {
        return this.liteOrm.queryCount(qb);
    }

    @Override
    public long queryCount(Class<?> claxx)
    {
        return this.liteOrm.queryCount(claxx);
    }

    /**
     * Raw Class types are passed through as given, matching the interface signature.
     */
    @Override
    public ArrayList<Relation> queryRelation(Class class1, Class class2, List<String> key1List, List<String> key2List)
    {
        return this.liteOrm.queryRelation(class1, class2, key1List, key2List);
    }

    @Override
    public int save(Collection<?> collection)
    {
        return this.liteOrm.save(collection);
    }

    @Override
    public long save(Object entity)
    {
        return this.liteOrm.save(entity);
    }

    /**
     * Returns the same cascade-mode instance as cascade(); no separate single-mode LiteOrm is
     * created here.
     */
    @Override
    public LiteOrm single()
    {
        return this.liteOrm;
    }

    /**
     * The update overloads forward the entity or collection, plus any ColumnsValue and
     * ConflictAlgorithm, unchanged.
     */
    @Override
    public int update(Object entity)
    {
        return this.liteOrm.update(entity);
    }

    @Override
    public int update(Object entity, ColumnsValue columnsValue, ConflictAlgorithm conflictAlgorithm)
    {
        return this.liteOrm.update(entity, columnsValue, conflictAlgorithm);
    }

    @Override
    public int update(Object entity, ConflictAlgorithm conflictAlgorithm)
    {
        return this.liteOrm.update(entity, conflictAlgorithm);
    }

    @Override
    public int update(Collection<?> collection)
    {
        return this.liteOrm.update(collection);
    }

    @Override
    public int update(Collection<?> collection, ColumnsValue columnsValue, ConflictAlgorithm conflictAlgorithm)
    {
        return this.liteOrm.update(collection, columnsValue, conflictAlgorithm);
    }

    @Override
    public int update(Collection<?> collection, ConflictAlgorithm conflictAlgorithm)
    {
        return this.liteOrm.update(collection, conflictAlgorithm);
    }
}
