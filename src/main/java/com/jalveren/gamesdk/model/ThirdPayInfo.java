/*
 * Carries one third-party payment order as plain fields, filled through setters and read back
 * through getters or, for the last three fields, only through toString.
 */
package com.jalveren.gamesdk.model;

/**
 * 第三方支付订单信息
 */
public class ThirdPayInfo {
    private String appid;
    private String appkey;
    private String appuserid;
    private int waresid;
    /**
     * Stored as a float, so an amount of 6 prints as 6.0 in toString.
     */
    private float price;
    private String orderno;
    private String notifyurl;
    private String itemname;
    private String point;
    private String transid;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getAppuserid() {
        return appuserid;
    }

    public void setAppuserid(String appuserid) {
        this.appuserid = appuserid;
    }

    public int getWaresid() {
        return waresid;
    }

    public void setWaresid(int waresid) {
        this.waresid = waresid;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getNotifyurl() {
        return notifyurl;
    }

    public void setNotifyurl(String notifyurl) {
        this.notifyurl = notifyurl;
    }

    /**
     * itemname, point and transid have setters but no getters; toString is their only reader in
     * this class.
     */
    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setTransid(String transid) {
        this.transid = transid;
    }

    // appkey 不写入日志
    @Override
    public String toString() {
        // Every field except appkey is printed, so a logged order shows the item name exactly as
        // stored, and a null field prints as null.
        return "ThirdPayInfo{appid=" + appid + ", appuserid=" + appuserid + ", waresid=" + waresid
                + ", price=" + price + ", orderno=" + orderno + ", notifyurl=" + notifyurl
                + ", itemname=" + itemname + ", point=" + point + ", transid=" + transid + "}";
    }
}
