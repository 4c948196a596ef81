package com.zalsalor.base.entity;

import java.io.Serializable;

/**
 * 子订单信息
 */
public class SubOrderInfo implements Serializable {
}
