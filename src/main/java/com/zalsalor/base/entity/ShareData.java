/*
 * Adds a single ShareInfo data field to BaseEntity, with a plain getter and setter.
 */
package com.zalsalor.base.entity;

/**
 * 分享
 */
public class ShareData extends BaseEntity {
    private ShareInfo data;

    public ShareInfo getData() {
        return data;
    }

    public void setData(ShareInfo data) {
        this.data = data;
    }
}
