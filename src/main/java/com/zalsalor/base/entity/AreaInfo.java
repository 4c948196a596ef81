/*
 * Holds one area record as four strings: parent area ID, longitude, latitude and area name, with
 * plain accessors and no parsing or checks.
 */
package com.zalsalor.base.entity;

public class AreaInfo {

	/**
	 * 上级地区ID
	 */
	private String parentId;
	
	/**
	 * 经线
	 */
	private String longitudeId;
	
	/**
	 * 纬线
	 */
	private String latitudeId;
	
	/**
	 * 地区名称
	 */
	private String provincialCity;

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	/**
	 * Coordinates stay as raw strings, so callers must parse them before any numeric use such as
	 * computing a distance.
	 */
	public String getLongitudeId() {
		return longitudeId;
	}

	public void setLongitudeId(String longitudeId) {
		this.longitudeId = longitudeId;
	}

	public String getLatitudeId() {
		return latitudeId;
	}

	public void setLatitudeId(String latitudeId) {
		this.latitudeId = latitudeId;
	}

	public String getProvincialCity() {
		return provincialCity;
	}

	public void setProvincialCity(String provincialCity) {
		this.provincialCity = provincialCity;
	}
	
}
