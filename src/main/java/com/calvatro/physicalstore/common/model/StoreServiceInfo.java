/*
 * Read-only record of a name, a description and an int num, each one exposed through a getter.
 */
package com.calvatro.physicalstore.common.model;

public class StoreServiceInfo {

    private String name;
    private String description;
    private int num;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getNum() {
        return num;
    }
}
