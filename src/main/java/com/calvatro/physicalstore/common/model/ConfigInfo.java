/*
 * A configuration node with an id, a string value and child nodes of the same type, forming a tree
 * of any depth.
 */
package com.calvatro.physicalstore.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * 模式说明：Intelligent configuration info
 */
public class ConfigInfo implements Serializable {

    private String id;
    private String val;

    /**
     * Null until set, so a leaf may have no list at all. Java serialization of the tree also needs
     * this list to be Serializable.
     */
    private List<ConfigInfo> children;

    public List<ConfigInfo> getChildren() {
        return children;
    }

    public String getId() {
        return id;
    }

    public String getVal() {
        return val;
    }

    public void setChildren(List<ConfigInfo> children) {
        this.children = children;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
