/*
 * Flat holder for one order's details: store, contact, money, delivery, courier and free-text
 * fields as strings, plus a list of Commoditylist entries. Every accessor is a plain get and set
 * pair that stores or returns the value unchanged, with no parsing, defaults or cross-field
 * checks, so a value that was never set reads as null.
 */
package com.zalsalor.base.entity;

import java.util.List;

/**
 * 订单详情
 * 
 * 
 */
public class OrderDetailInfo {

	private String storename;
	
	private String storeAddress;
	
	private String storePhone;
	
	private String titlestate;
	
	private String contactperson;
	
	private String phonenumber;
	
	/**
	 * allgoodsmoney is kept as text; parse it before comparing it with realpaymentamount or
	 * fFreightamount.
	 */
	private String allgoodsmoney;
	
	/**
	 * Kept as a string, so leading zeros and non-digit characters survive unchanged.
	 */
	private String digitalnumber;
	
	
	/**
	 * 配送方式
	 */
	private String delivery;
	
	/**
	 * 详细地址
	 */
	private String DetailedAddress;
	
	/**
	 * 时间
	 */
	private String DateTime;

	/**
	 * 配送费用
	 */
	private String fFreightamount;
	
	/**
	 * Payment amount as text; nothing here derives it from allgoodsmoney or fFreightamount, so all
	 * three must be set separately.
	 */
	private String realpaymentamount;
	
	private String courieravatar;
	
	private String couriername;
	
	private String courierPhone;
	
	private String specificdetails;
	
	/**
	 * Commoditylist entries; null until setCommoditylist runs, so check before iterating.
	 */
	private List<Commoditylist> commoditylist;
	
	public String getSpecificdetails() {
		return specificdetails;
	}

	public void setSpecificdetails(String specificdetails) {
		this.specificdetails = specificdetails;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public String getDigitalnumber() {
		return digitalnumber;
	}

	public void setDigitalnumber(String digitalnumber) {
		this.digitalnumber = digitalnumber;
	}

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public String getTitlestate() {
		return titlestate;
	}

	public void setTitlestate(String titlestate) {
		this.titlestate = titlestate;
	}

	public String getContactperson() {
		return contactperson;
	}

	public void setContactperson(String contactperson) {
		this.contactperson = contactperson;
	}

	public String getAllgoodsmoney() {
		return allgoodsmoney;
	}

	public void setAllgoodsmoney(String allgoodsmoney) {
		this.allgoodsmoney = allgoodsmoney;
	}

	public String getCourierPhone() {
		return courierPhone;
	}

	public void setCourierPhone(String courierPhone) {
		this.courierPhone = courierPhone;
	}

	public List<Commoditylist> getCommoditylist() {
		return commoditylist;
	}

	public void setCommoditylist(List<Commoditylist> commoditylist) {
		this.commoditylist = commoditylist;
	}

	public String getCourieravatar() {
		return courieravatar;
	}

	public void setCourieravatar(String courieravatar) {
		this.courieravatar = courieravatar;
	}

	public String getRealpaymentamount() {
		return realpaymentamount;
	}

	public void setRealpaymentamount(String realpaymentamount) {
		this.realpaymentamount = realpaymentamount;
	}

	public String getCouriername() {
		return couriername;
	}

	public void setCouriername(String couriername) {
		this.couriername = couriername;
	}

	/**
	 * The accessor names keep the field's leading lowercase f, giving getfFreightamount and
	 * setfFreightamount rather than the usual capitalized form.
	 */
	public String getfFreightamount() {
		return fFreightamount;
	}

	public void setfFreightamount(String fFreightamount) {
		this.fFreightamount = fFreightamount;
	}

	public String getDateTime() {
		return DateTime;
	}

	/**
	 * DateTime and DetailedAddress start with a capital letter, so their setters assign without
	 * this. because the lowercase parameters do not shadow them.
	 */
	public void setDateTime(String dateTime) {
		DateTime = dateTime;
	}

	public String getDetailedAddress() {
		return DetailedAddress;
	}

	public void setDetailedAddress(String detailedAddress) {
		DetailedAddress = detailedAddress;
	}

	public String getStoreAddress() {
		return storeAddress;
	}

	public void setStoreAddress(String storeAddress) {
		this.storeAddress = storeAddress;
	}

	public String getStorePhone() {
		return storePhone;
	}

	public void setStorePhone(String storePhone) {
		this.storePhone = storePhone;
	}

	public String getDelivery() {
		return delivery;
	}

	public void setDelivery(String delivery) {
		this.delivery = delivery;
	}
	
}
