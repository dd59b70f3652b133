/*
 * Holds one favorite record of the kind delivered to the FavoriteHelper callbacks. It covers what
 * was favorited (type and source id), display fields, a count, and the source entity as raw JSON.
 */
package com.calvatro.physicalstore.common.model;

import com.google.gson.JsonElement;
import com.calvatro.physicalstore.common.enums.CollectType;

public class CollectInfo {

    /**
     * The count is kept as a String, so no numeric parsing or arithmetic happens in this class.
     */
    private String collectNum;
    private long id;
    private String imgUrl;
    private String title;
    private String summary;
    private CollectType type;
    private long sourceId;
    /**
     * Kept as an unconverted Gson JsonElement. This class never maps it to a typed model, so
     * readers convert it themselves and must allow for null.
     */
    private JsonElement sourceObj;

    public String getCollectNum() {
        return collectNum;
    }

    public long getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public long getSourceId() {
        return sourceId;
    }

    public JsonElement getSourceObj() {
        return sourceObj;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public CollectType getType() {
        return type;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceObj(JsonElement sourceObj) {
        this.sourceObj = sourceObj;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(CollectType type) {
        this.type = type;
    }
}
