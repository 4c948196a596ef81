package com.zalsalor.base.entity;

import java.io.Serializable;

/**
 * 提交的订单
 */
public class OrderInfo implements Serializable {
}
