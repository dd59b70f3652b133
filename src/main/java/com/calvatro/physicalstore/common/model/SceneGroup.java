/*
 * Pairs a display name with a list of Scene objects from the com.solmeno.shcp library. The list is
 * stored and returned by reference, not copied.
 */
package com.calvatro.physicalstore.common.model;

import com.solmeno.shcp.libs.model.Scene;

import java.util.List;

public class SceneGroup {
    private String name;
    private List<Scene> list;

    public List<Scene> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public void setList(List<Scene> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }
}
