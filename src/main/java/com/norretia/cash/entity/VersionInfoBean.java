/*
 * Result of the version check, read-only. A missing boolean key leaves that field false, so a bare
 * response reads as no update.
 */
package com.norretia.cash.entity;

/**
 * 版本信息
 */
public class VersionInfoBean {

    private boolean hasNewest; // 有新版本
    private boolean needUpdate; // 强制更新
    private String desc;
    private String downloadAddress;

    public boolean isHasNewest() {
        return hasNewest;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public String getDesc() {
        return desc;
    }

    public String getDownloadAddress() {
        return downloadAddress;
    }
}
