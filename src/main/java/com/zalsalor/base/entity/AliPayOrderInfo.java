package com.zalsalor.base.entity;

/**
 * 支付宝订单信息
 */
public class AliPayOrderInfo {
}
