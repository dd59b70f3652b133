/*
 * Holds one banner's id, title, image URL and source URL, and turns a list of banners into their
 * image URLs. getImagePathList returns a new list, which is empty for a null or empty input.
 */
package com.calvatro.physicalstore.common.model;

import com.veltenor.lykit.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerInfo {

    private long id;
    private String title;
    private String imgUrl;
    private String sourceUrl;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    /**
     * Image URLs of the banners in display order; never null (BannerFragment's ArgImagePathList).
     */
    public static ArrayList<String> getImagePathList(List<BannerInfo> banners) {
        ArrayList<String> paths = new ArrayList<>(0);
        if (ListUtils.isEmpty(banners)) {
            return paths;
        }
        // Each element must be non-null because getImgUrl is called on it. A null image URL is
        // added as it is, so the result keeps one entry per banner, in order.
        for (BannerInfo banner : banners) {
            paths.add(banner.getImgUrl());
        }
        return paths;
    }
}
