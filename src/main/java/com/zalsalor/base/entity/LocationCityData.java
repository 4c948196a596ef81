/*
 * Response wrapper carrying a single LocationCityInfo in its data field.
 */
package com.zalsalor.base.entity;

public class LocationCityData extends BaseEntity{

	private LocationCityInfo data;

	public LocationCityInfo getData() {
		return data;
	}

	public void setData(LocationCityInfo data) {
		this.data = data;
	}

}
