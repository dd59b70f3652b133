/*
 * Plain enum of three constants, with no fields or methods.
 */
package com.calvatro.physicalstore.common.enums;

public enum CollectType {
    GOODS, ARTICLE, ACTIVITY
}
