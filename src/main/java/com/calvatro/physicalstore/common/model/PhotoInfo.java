/*
 * Describes a photo for display by its id, thumbnail and original URLs and float dimensions. A
 * static helper collects the original URLs of a photo list.
 */
package com.calvatro.physicalstore.common.model;

import com.veltenor.lykit.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 模式说明：需要显示到页面的图片信息
 */
public class PhotoInfo {
    // 字段：width，类型：Float，说明：图片宽
    private float width;
    // 字段：id，类型：Long，说明：图片id
    private long id;
    // 字段：thumbnailUrl，类型：String，说明：缩略图url
    private String thumbnailUrl;
    // 字段：height，类型：Float，说明：图片高
    private float height;
    // 字段：sourceUrl，类型：String，说明：原图url
    private String sourceUrl;


    public static ArrayList<String> photoPaths(List<PhotoInfo> photos) {
        // The list is presized with ListUtils.size(photos) so it does not grow while being filled.
        ArrayList<String> paths = new ArrayList<>(ListUtils.size(photos));
        if (ListUtils.isEmpty(photos)) return paths;
        for (PhotoInfo p : photos) {
            // Only sourceUrl is taken, not thumbnailUrl, and input order is kept; for example,
            // three photos give their three original URLs.
            paths.add(p.getSourceUrl());
        }
        return paths;
    }


    /**
     * Width and height are floats stored as given; nothing here derives an aspect ratio.
     */
    public float getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public float getWidth() {
        return width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setThumbnailUrl(String thumbUrl) {
        this.thumbnailUrl = thumbUrl;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
