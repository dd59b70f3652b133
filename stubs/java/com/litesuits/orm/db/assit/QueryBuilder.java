// Stand-in for LiteOrm's QueryBuilder (com.litesuits.orm, not served by any registry): a SELECT over one saved class.
package com.litesuits.orm.db.assit;

import com.litesuits.orm.db.TableManager;
import com.litesuits.orm.db.impl.SQLStatement;

import java.util.ArrayList;
import java.util.List;

public class QueryBuilder {
    private final Class<?> queryClass;
    private final List<String> descColumns = new ArrayList<String>();
    private Long limit;
    private Long offset;

    public QueryBuilder(Class<?> queryClass) {
        this.queryClass = queryClass;
    }

    public Class<?> getQueryClass() {
        return queryClass;
    }

    /** "count" or "offset,count", both whole numbers. */
    public QueryBuilder limit(String limit) {
        String[] parts = limit.split(",");
        try {
            if (parts.length == 1) {
                this.offset = null;
                this.limit = Long.parseLong(parts[0].trim());
            } else if (parts.length == 2) {
                this.offset = Long.parseLong(parts[0].trim());
                this.limit = Long.parseLong(parts[1].trim());
            } else {
                throw new NumberFormatException();
            }
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad limit: " + limit);
        }
        return this;
    }

    /** Sorts by the field's column, largest first; a later call sorts ties of the earlier. */
    public QueryBuilder appendOrderDescBy(String column) {
        descColumns.add(column);
        return this;
    }

    /** The SELECT of the table's rows; column names are checked against the table. */
    public SQLStatement createStatement(TableManager.Table table) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table.quotedName());
        for (int i = 0; i < descColumns.size(); i++) {
            sql.append(i == 0 ? " ORDER BY " : ", ").append(table.column(descColumns.get(i))).append(" DESC");
        }
        if (limit != null) sql.append(" LIMIT ?");
        if (limit != null && offset != null) sql.append(" OFFSET ?");
        return new SQLStatement(sql.toString(), args());
    }

    /** Counts the rows the SELECT would return. */
    public SQLStatement createCountStatement(TableManager.Table table) {
        SQLStatement select = createStatement(table);
        return new SQLStatement("SELECT COUNT(*) FROM (" + select.sql + ")", args());
    }

    private Object[] args() {
        List<Object> args = new ArrayList<Object>();
        if (limit != null) {
            args.add(limit);
            if (offset != null) args.add(offset);
        }
        return args.toArray();
    }
}
