/*
 * Wraps a single TrackInfo logistics tracking record as the data field of a BaseEntity.
 */
package com.zalsalor.base.entity;

/**
 *
 * @description:物流跟踪
 */
public class TrackData extends BaseEntity {
    private TrackInfo data;

    public TrackInfo getData() {
        return data;
    }

    public void setData(TrackInfo data) {
        this.data = data;
    }
}
