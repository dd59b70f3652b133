/*
 * Serializable pair of an image URL and a title, read through getters only.
 */
package com.calvatro.physicalstore.common.model;

import java.io.Serializable;

public class ShopImgInfo implements Serializable {

    private String imgUrl;
    private String title;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }
}
