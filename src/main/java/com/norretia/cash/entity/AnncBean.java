/*
 * One entry of the announcement list, filled by Gson. The picture and article addresses are kept
 * as plain strings.
 */
package com.norretia.cash.entity;

/**
 * 公告
 */
public class AnncBean {

    private String title;
    private String updateTime;
    private String picUrl;
    private String articleUrl;

    public String getTitle() {
        return title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getArticleUrl() {
        return articleUrl;
    }
}
