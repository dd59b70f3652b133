// Stand-in for LiteOrm's Relation (com.litesuits.orm, not served by any registry): only a result type here.
package com.litesuits.orm.db.model;

/**
 * A mapping between two saved rows. The stand-in keeps no mappings, so no Relation is ever made.
 */
public class Relation {
}
