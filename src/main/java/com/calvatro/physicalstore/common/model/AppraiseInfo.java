/*
 * Models one review with its score, text, image list and reply list. A static helper flattens an
 * image list into URL strings.
 */
package com.calvatro.physicalstore.common.model;

import com.veltenor.lykit.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class AppraiseInfo {

    // 说明：评价id
    private long id;
    // 字段：customerName，类型：String，说明：客户名称
    private String customerName;
    // 字段：estimate，类型：Integer，说明：评分
    private int estimate;
    // 字段：createDate，类型：String，说明：时间
    private String createDate;
    // 字段：content，类型：String，说明：评价内容
    private String content;
    // 字段：appraiseImgList，类型：List<AppraiseImgInfo>，说明：评价图片
    private List<AppraiseImgInfo> appraiseImgList;
    // 字段：appraiseReplyList，类型：List<AppraiseReplyInfo>，说明：评价回复
    private List<AppraiseReplyInfo> appraiseReplyList;

    /**
     * 模式功能：提取评价的图片地址
     */
    public static ArrayList<String> imagePathList(List<AppraiseImgInfo> appraiseImgList) {
        // A fresh list is returned on every call, even for empty input, so callers may modify it
        // without touching the source list.
        ArrayList<String> paths = new ArrayList<>(0);
        if (ListUtils.isEmpty(appraiseImgList)) {
            return paths;
        }
        // Input order is kept and each entry gives exactly one path: two images give two URLs. A
        // null URL is copied as null, while a null element throws NullPointerException.
        for (AppraiseImgInfo imgInfo : appraiseImgList) {
            paths.add(imgInfo.getImgUrl());
        }
        return paths;
    }

    /**
     * Returns the stored list itself, not a copy. Pass it to imagePathList to get the URLs.
     */
    public List<AppraiseImgInfo> getAppraiseImgList() {
        return appraiseImgList;
    }

    public List<AppraiseReplyInfo> getAppraiseReplyList() {
        return appraiseReplyList;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCustomerName() {
        return customerName;
    }

    /**
     * The score is a plain int with no range check here.
     */
    public int getEstimate() {
        return estimate;
    }

    public long getId() {
        return id;
    }

    public void setAppraiseImgList(List<AppraiseImgInfo> appraiseImgList) {
        this.appraiseImgList = appraiseImgList;
    }

    public void setAppraiseReplyList(List<AppraiseReplyInfo> appraiseReplyList) {
        this.appraiseReplyList = appraiseReplyList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setEstimate(int estimate) {
        this.estimate = estimate;
    }

    public void setId(long id) {
        this.id = id;
    }
}
