/*
 * Adds one RefundDetailInfo value to BaseEntity, read and replaced only through its getter and
 * setter.
 */
package com.zalsalor.base.entity;

/**
 *
 * @description:退货详情
 */
public class RefundDetailData extends BaseEntity {
    private RefundDetailInfo data;

    public RefundDetailInfo getData() {
        return data;
    }

    public void setData(RefundDetailInfo data) {
        this.data = data;
    }
}
