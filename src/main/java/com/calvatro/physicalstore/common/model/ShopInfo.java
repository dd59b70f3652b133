/*
 * Serializable shop record holding an id, name, contact details, a summary, one main image URL and
 * a list of gallery images. Its two static helpers each flatten such an image list into a string
 * list, one of URLs and one of titles, kept in the same index order.
 */
package com.calvatro.physicalstore.common.model;

import com.veltenor.lykit.util.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopInfo implements Serializable
{
    private long id;
    private String name;
    private String address;
    private String phoneNo;
    private String shopUrl;
    private String summary;
    private String imgUrl;

    private List<ShopImgInfo> imgs;

    /**
     * Builds a new list with one URL per image, in input order, so two images give entries at
     * indexes 0 and 1. When ListUtils.isEmpty reports the input empty, an empty list is returned;
     * the result is never null.
     */
    public static ArrayList<String> imagePaths(List<ShopImgInfo> imgs)
    {
        ArrayList<String> list = new ArrayList<String>(0);
        if (ListUtils.isEmpty(imgs)) return list;
        for (ShopImgInfo img : imgs)
            list.add(img.getImgUrl());
        return list;
    }

    public static ArrayList<String> titles(List<ShopImgInfo> imgs)
    {
        ArrayList<String> list = new ArrayList<String>(0);
        if (ListUtils.isEmpty(imgs)) return list;
        // String.valueOf turns each title into text, so the list has one entry per image and lines
        // up by index with imagePaths.
        for (ShopImgInfo img : imgs)
            list.add(String.valueOf(img.getTitle()));
        return list;
    }

    public String getAddress()
    {
        return address;
    }

    public long getId()
    {
        return id;
    }

    public String getImgUrl()
    {
        return imgUrl;
    }

    public List<ShopImgInfo> getImgs()
    {
        return imgs;
    }

    public String getName()
    {
        return name;
    }

    public String getPhoneNo()
    {
        return phoneNo;
    }

    public String getShopUrl()
    {
        return shopUrl;
    }

    public String getSummary()
    {
        return summary;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public void setImgUrl(String imgUrl)
    {
        this.imgUrl = imgUrl;
    }

    public void setImgs(List<ShopImgInfo> imgs)
    {
        this.imgs = imgs;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setPhoneNo(String phoneNo)
    {
        this.phoneNo = phoneNo;
    }

    public void setShopUrl(String shopUrl)
    {
        this.shopUrl = shopUrl;
    }

    public void setSummary(String summary)
    {
        this.summary = summary;
    }
}
