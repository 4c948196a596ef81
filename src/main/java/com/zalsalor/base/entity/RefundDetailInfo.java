package com.zalsalor.base.entity;

/**
 * 退货详情
 */
public class RefundDetailInfo {
}
