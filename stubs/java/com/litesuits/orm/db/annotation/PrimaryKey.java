// Stand-in for LiteOrm's @PrimaryKey (com.litesuits.orm, not served by any registry): marks the key field of a saved class.
package com.litesuits.orm.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The field holding the row's key. Without it, a field named {@code id} is the key.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {

    AssignType value();

    enum AssignType {
        /** The app sets the key value itself; saving again with the same key replaces the row. */
        BY_MYSELF
    }
}
