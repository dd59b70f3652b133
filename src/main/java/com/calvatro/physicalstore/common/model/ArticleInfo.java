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

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }
}
