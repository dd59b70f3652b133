// Stand-in for LiteOrm's WhereBuilder (com.litesuits.orm, not served by any registry); the app only passes it on.
package com.litesuits.orm.db.assit;

/**
 * Holds no condition (the app never adds one), so a delete given it matches every row of the table.
 */
public class WhereBuilder {
}
