/*
 * Carries the shopping cart as a list of ShopCartInfo entries in the data field on top of
 * BaseEntity.
 */
package com.zalsalor.base.entity;

import java.util.List;

/**
 *
 * @description:购物车
 */
public class ShopCartData extends BaseEntity {

    private List<ShopCartInfo> data;

    public List<ShopCartInfo> getData() {
        return data;
    }

    public void setData(List<ShopCartInfo> data) {
        this.data = data;
    }
}
