package com.zalsalor.base.entity;

/**
 * 微信支付信息
 */
public class WxPayInfo {
}
