/*
 * One notice from the notice list, read-only. It is Serializable so an entry can be passed whole,
 * and updateTime stays the server's string.
 */
package com.norretia.cash.entity;

import java.io.Serializable;

/**
 * 通知
 */
public class NoticeBean implements Serializable {

    private String title;
    private String content;
    private String updateTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
