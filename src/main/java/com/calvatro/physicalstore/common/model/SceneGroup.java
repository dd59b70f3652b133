package com.calvatro.physicalstore.common.model;

import com.solmeno.shcp.libs.model.l;

import java.util.List;

/**
 * Holds a name and a list. The list is null until set and is not copied.
 */
public class SceneGroup {
    private String name;
    private List<l> list;

    public List<l> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public void setList(List<l> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }
}
