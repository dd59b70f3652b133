/*
 * Plain enum with a single constant and no fields or methods.
 */
package com.calvatro.physicalstore.common.enums;

public enum GoodsType {
    VISITE
}
