/*
 * Adds one string payload to BaseEntity, which getData returns unchanged.
 */
package com.zalsalor.base.entity;

/**
 * 余额/头像地址
 */
public class PointData extends BaseEntity {

	private String data;

	public String getData() {
		return data;
	}
}
