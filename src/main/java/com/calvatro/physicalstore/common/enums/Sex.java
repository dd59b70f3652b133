/*
 * Each constant carries a Chinese display label, which getFrindlyString returns for a non-null
 * constant.
 */
package com.calvatro.physicalstore.common.enums;

public enum Sex {
    MAN("男"), WOMAN("女"), UNKNOW("未知");

    private final String friendly;

    Sex(String friendly) {
        this.friendly = friendly;
    }

    public String getFrindlyString() {
        return friendly;
    }
}
