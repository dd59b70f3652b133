// Stand-in for LiteOrm's ConflictAlgorithm (com.litesuits.orm, not served by any registry); the app only passes it on.
package com.litesuits.orm.db.model;

/**
 * Carries no choice (the app never names one), so inserts and updates given it behave as without it.
 */
public class ConflictAlgorithm {
}
