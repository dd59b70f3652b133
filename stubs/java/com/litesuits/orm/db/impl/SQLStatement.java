// Stand-in for LiteOrm's SQLStatement (com.litesuits.orm, not served by any registry): one SQL text with its bound values.
package com.litesuits.orm.db.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

/**
 * Values never enter the SQL text: each one is bound to its '?' (Long, Double, String, byte[],
 * Boolean or null; other numbers bind as long or double).
 */
public class SQLStatement {
    public final String sql;
    private final Object[] args;

    public SQLStatement(String sql, Object[] args) {
        this.sql = sql;
        this.args = args == null ? new Object[0] : args;
    }

    /** Runs a statement that returns nothing (CREATE, DROP, ALTER ...). */
    public void execute(SQLiteDatabase db) {
        SQLiteStatement statement = db.compileStatement(sql);
        try {
            bind(statement);
            statement.execute();
        } finally {
            statement.close();
        }
    }

    /** Runs an INSERT; returns the new row id, or -1 when nothing was inserted. */
    public long executeInsert(SQLiteDatabase db) {
        SQLiteStatement statement = db.compileStatement(sql);
        try {
            bind(statement);
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    /** Runs an UPDATE or DELETE; returns the number of rows changed. */
    public int executeUpdateDelete(SQLiteDatabase db) {
        SQLiteStatement statement = db.compileStatement(sql);
        try {
            bind(statement);
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /** Runs a query whose single result is a number (COUNT ...). */
    public long queryLong(SQLiteDatabase db) {
        SQLiteStatement statement = db.compileStatement(sql);
        try {
            bind(statement);
            return statement.simpleQueryForLong();
        } finally {
            statement.close();
        }
    }

    /** Runs a SELECT; the caller closes the cursor. */
    public Cursor query(SQLiteDatabase db) {
        String[] texts = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof byte[]) {
                throw new IllegalArgumentException("a query cannot bind a blob: " + sql);
            }
            texts[i] = arg == null ? null : (arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : String.valueOf(arg));
        }
        return db.rawQuery(sql, texts);
    }

    private void bind(SQLiteProgram program) {
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            int index = i + 1;
            if (arg == null) {
                program.bindNull(index);
            } else if (arg instanceof byte[]) {
                program.bindBlob(index, (byte[]) arg);
            } else if (arg instanceof Boolean) {
                program.bindLong(index, (Boolean) arg ? 1 : 0);
            } else if (arg instanceof Double || arg instanceof Float) {
                program.bindDouble(index, ((Number) arg).doubleValue());
            } else if (arg instanceof Number) {
                program.bindLong(index, ((Number) arg).longValue());
            } else {
                program.bindString(index, arg.toString());
            }
        }
    }

    @Override
    public String toString() {
        return sql;
    }
}
