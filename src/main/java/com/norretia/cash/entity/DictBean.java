/*
 * One key and label pair from a dictionary list, filled by Gson.
 */
package com.norretia.cash.entity;

/**
 * 字典项
 */
public class DictBean {

    private String key;
    private String label;

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }
}
