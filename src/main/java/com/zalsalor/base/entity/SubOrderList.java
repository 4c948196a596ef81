/*
 * Holds the display values of one order as a Serializable bean with a getter and setter per field:
 * state, store, contact, address, amounts, times, courier and goods list. Every value except the
 * goods list is kept as a String, so the class does no parsing, formatting or arithmetic. Totals
 * such as the paid amount are stored exactly as given rather than computed from the other amounts.
 */
package com.zalsalor.base.entity;

import java.io.Serializable;
import java.util.List;

public class SubOrderList implements Serializable {

    /**
     * Fixes the serialization version; Java compares it when reading serialized objects, so
     * changing it makes previously written copies unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String titleState;//订单状态
    private String storeName;//店铺名
    private String digitalnumber;//订单号
    private String phonenumber;//手机号码
    private String specificdetails;//具体地址
    /**
     * Stored as text; nothing here relates the goods total, freight and discount to the actual
     * payment.
     */
    private String allgoodsmoney;//商品金额总计
    private String realpaymentamount;//实际支付
    private String fFreightamount;//运费
    private String payTime;//下单时间
    private String contactperson;//联系人
    private String discamt;//手机支付优惠
    /**
     * Null until setCommoditylist is called; the setter keeps the caller's list itself, so later
     * changes to that list show through the getter.
     */
    private List<Commoditylist> commoditylist;

    /**
     * DateTime and DetailedAddress carry the same labels as payTime and specificdetails but are
     * separate fields, each with its own getter and setter.
     */
    private String DateTime; //下单时间
    private String DetailedAddress;//具体地址
    private String courierName;//物流公司名
    private String courierPhone;//物流电话
    private String courierAvatar;//物流图片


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

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getTitleState() {
        return titleState;
    }

    public void setTitleState(String titleState) {
        this.titleState = titleState;
    }

    public String getDiscamt() {
        return discamt;
    }

    public void setDiscamt(String discamt) {
        this.discamt = discamt;
    }

    /**
     * The getter and setter names keep the field's lowercase f, giving getfFreightamount rather
     * than getFFreightamount.
     */
    public String getfFreightamount() {
        return fFreightamount;
    }

    public void setfFreightamount(String fFreightamount) {
        this.fFreightamount = fFreightamount;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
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

    public String getDateTime() {
        return DateTime;
    }

    /**
     * No this. is needed because the parameter is lowercase dateTime while the field is DateTime.
     */
    public void setDateTime(String dateTime) {
        DateTime = dateTime;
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

    public String getCourierAvatar() {
        return courierAvatar;
    }

    public void setCourierAvatar(String courierAvatar) {
        this.courierAvatar = courierAvatar;
    }

    public String getRealpaymentamount() {
        return realpaymentamount;
    }

    public void setRealpaymentamount(String realpaymentamount) {
        this.realpaymentamount = realpaymentamount;
    }

    public String getDetailedAddress() {
        return DetailedAddress;
    }

    public void setDetailedAddress(String detailedAddress) {
        DetailedAddress = detailedAddress;
    }

    public String getCourierName() {
        return courierName;
    }

    public void setCourierName(String courierName) {
        this.courierName = courierName;
    }
}
