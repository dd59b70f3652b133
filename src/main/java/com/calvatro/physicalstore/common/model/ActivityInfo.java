/*
 * Holds one activity's listing data as a mutable bean with a getter and setter for each field.
 * There is no validation or derived logic, so every value is exactly what was last set, or the
 * Java default (null or 0) if it was never set.
 */
package com.calvatro.physicalstore.common.model;

import com.calvatro.physicalstore.common.enums.ActivityState;

/**
 * 模式说明：活动信息
 */
public class ActivityInfo {

    private String activityAddress;
    /**
     * The start date stays a raw string; nothing here parses or checks its format.
     */
    private String activityDateStart;
    /**
     * activityNumber and applyNumber are independent ints. This class keeps no relation between
     * them, such as one not exceeding the other.
     */
    private int activityNumber;
    private String activityUrl;
    private int applyNumber;
    private String categoryName;
    /**
     * Defaults to 0 when never assigned.
     */
    private long id;
    private String imgUrl;
    /**
     * The state is null until set, so a switch over getState() on an unfilled object throws
     * NullPointerException.
     */
    private ActivityState state;
    private String summary;
    private String title;

    public String getActivityAddress() {
        return activityAddress;
    }

    public String getActivityDateStart() {
        return activityDateStart;
    }

    public int getActivityNumber() {
        return activityNumber;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public int getApplyNumber() {
        return applyNumber;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public long getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public ActivityState getState() {
        return state;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public void setActivityAddress(String activityAddress) {
        this.activityAddress = activityAddress;
    }

    public void setActivityDateStart(String activityDateStart) {
        this.activityDateStart = activityDateStart;
    }

    public void setActivityNumber(int activityNumber) {
        this.activityNumber = activityNumber;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public void setApplyNumber(int applyNumber) {
        this.applyNumber = applyNumber;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setState(ActivityState state) {
        this.state = state;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
