/*
 * Plain enum of two constants, with no fields or methods.
 */
package com.calvatro.physicalstore.common.enums;

public enum SmsType {
    REGISTER, FIND_PASS
}
