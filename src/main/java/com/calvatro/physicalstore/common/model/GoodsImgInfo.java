/*
 * One goods image (id and URL), with a static helper that turns a list of them into URL strings.
 */
package com.calvatro.physicalstore.common.model;

import com.veltenor.lykit.util.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品图片对象
 */
public class GoodsImgInfo implements Serializable {

    private long id;
    private String imgUrl;

    /**
     * Returns a new list in input order, or an empty one when ListUtils.isEmpty reports no images.
     * A null element in the input throws NullPointerException.
     */
    public static ArrayList<String> getImagePathList(List<GoodsImgInfo> goodsImgList) {
        ArrayList<String> paths = new ArrayList<>(0);
        if (ListUtils.isEmpty(goodsImgList)) {
            return paths;
        }
        for (GoodsImgInfo imgInfo : goodsImgList) {
            paths.add(imgInfo.getImgUrl());
        }
        return paths;
    }

    public long getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
