/*
 * Read-only article record: an id, a title, a summary, image and article URLs, and two int counts.
 * It has getters only, so nothing in this class changes a value, and fields that are never filled
 * stay null or zero.
 */
package com.calvatro.physicalstore.common.model;

public class ArticleInfo {

    private long id;
    private String title;
    private String summary;
    private String imgUrl;
    private String articleUrl;
    private int readingVolume;
    private int collectNum;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public int getReadingVolume() {
        return readingVolume;
    }

    public int getCollectNum() {
        return collectNum;
    }
}
