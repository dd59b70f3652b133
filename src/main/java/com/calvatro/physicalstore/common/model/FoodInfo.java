/*
 * Name and int count pair with getters only; num is zero when unset.
 */
package com.calvatro.physicalstore.common.model;

public class FoodInfo {

    private String name;
    private int num;

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }
}
