package com.zalsalor.base.entity;

/**
 * 优惠券信息
 */
public class CouponInfo {
}
