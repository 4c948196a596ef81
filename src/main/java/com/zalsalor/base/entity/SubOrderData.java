/*
 * Pairs BaseEntity with one SubOrderInfo value and marks the class Serializable for Java object
 * serialization.
 */
package com.zalsalor.base.entity;

import java.io.Serializable;

public class SubOrderData extends BaseEntity implements Serializable {
	private SubOrderInfo data;

	public SubOrderInfo getData() {
		return data;
	}

	public void setData(SubOrderInfo data) {
		this.data = data;
	}

}
