/*
 * Holds per-user summary values as plain Strings with getters and setters: pay-password support,
 * order counts by stage, balance and saved items. None of these values is parsed or validated.
 */
package com.zalsalor.base.entity;

public class searchcount {

    /**
     * Stored as text; any yes or no meaning is decided by the code that reads it.
     */
    private String haspaypassword;//是否支持支付密码

    private String obligation;//待付款

    private String noreceeving;//待收货

    private String noshipped;//待发货

    private String money;//余额

    /**
     * Carries the same label as noshipped, yet the two are stored and exposed separately.
     */
    private String waitinglist; //待发货

    private String collect; //已收藏

    public String getHaspaypassword() {
        return haspaypassword;
    }

    public void setHaspaypassword(String haspaypassword) {
        this.haspaypassword = haspaypassword;
    }

    public String getObligation() {
        return obligation;
    }

    public void setObligation(String obligation) {
        this.obligation = obligation;
    }

    public String getNoreceeving() {
        return noreceeving;
    }

    public void setNoreceeving(String noreceeving) {
        this.noreceeving = noreceeving;
    }

    public String getNoshipped() {
        return noshipped;
    }

    public void setNoshipped(String noshipped) {
        this.noshipped = noshipped;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getWaitinglist() {
        return waitinglist;
    }

    public void setWaitinglist(String waitinglist) {
        this.waitinglist = waitinglist;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    @Override
    public String toString() {
        // Prints every field except haspaypassword, so that value is left out of this text.
        return "searchcount [obligation=" + obligation + ", noreceeving=" + noreceeving + ", noshipped=" + noshipped
                + ", money=" + money + ", waitinglist=" + waitinglist + ", collect=" + collect + "]";
    }
}
