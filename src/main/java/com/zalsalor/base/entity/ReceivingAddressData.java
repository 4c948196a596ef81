/*
 * Holds a list of ReceivingAddressInfo items in its data field, added to what BaseEntity already
 * carries.
 */
package com.zalsalor.base.entity;

import java.util.List;

/**
 *
 * @description:收货地址
 */
public class ReceivingAddressData extends BaseEntity {
    private List<ReceivingAddressInfo> data;

    public List<ReceivingAddressInfo> getData() {
        return data;
    }

    public void setData(List<ReceivingAddressInfo> data) {
        this.data = data;
    }
}
