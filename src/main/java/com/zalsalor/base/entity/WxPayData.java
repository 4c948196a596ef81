/*
 * Adds one WxPayInfo value to BaseEntity through a plain getter and setter.
 */
package com.zalsalor.base.entity;

public class WxPayData extends BaseEntity {
    private WxPayInfo data;

    public WxPayInfo getData() {
        return data;
    }

    public void setData(WxPayInfo data) {
        this.data = data;
    }

}
