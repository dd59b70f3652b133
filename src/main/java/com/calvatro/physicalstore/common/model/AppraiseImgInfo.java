/*
 * Serializable holder of one image URL, read through its getter only.
 */
package com.calvatro.physicalstore.common.model;

import java.io.Serializable;

public class AppraiseImgInfo implements Serializable {

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
