// Stand-in for LiteOrm's ColumnsValue (com.litesuits.orm, not served by any registry); the app only passes it on.
package com.litesuits.orm.db.model;

/**
 * Names no columns (the app never builds one), so an update given it writes every column.
 */
public class ColumnsValue {
}
