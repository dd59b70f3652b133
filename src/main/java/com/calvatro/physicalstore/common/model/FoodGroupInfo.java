/*
 * Groups a named set of FoodInfo items under a string id.
 */
package com.calvatro.physicalstore.common.model;

import java.util.List;

public class FoodGroupInfo {
    private String id;
    private String name;
    private List<FoodInfo> foodList;

    public List<FoodInfo> getFoodList() {
        return foodList;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getFoodList().
     */
    public void setFoodList(List<FoodInfo> list) {
        foodList = list;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
