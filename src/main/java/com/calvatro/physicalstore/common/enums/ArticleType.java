/*
 * Plain enum of three constants, with no fields or methods.
 */
package com.calvatro.physicalstore.common.enums;

public enum ArticleType {
    KNOWLEDGE, PUBLIC_NOTICE, STORE_INTRO
}
