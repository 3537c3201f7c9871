/*
 * Holds one order as read through Gson, whose @SerializedName annotations map snake_case JSON keys
 * such as xy_order_id onto camelCase fields. Every mapped value, amounts and times included, is a
 * String, so callers parse them as needed. Whether the order counts as paid is worked out from
 * xySta by isHas_bought.
 */
package com.zalriza.houe.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class OrderBean {

    /**
     * Gson uses the annotation value as the JSON key, so renaming the Java field keeps the
     * mapping, while changing the annotation string breaks it.
     */
    @SerializedName("xy_order_id")
    private String xyOrderId;
    @SerializedName("xy_uid")
    private String xyUid;
    @SerializedName("xy_type")
    private String xyType;
    @SerializedName("xy_con_id")
    private String xyConId;
    @SerializedName("xy_bxb_name")
    private String xyBxbName;
    /**
     * Kept as a String, so an amount such as "12.50" passes through unchanged and is never rounded
     * here.
     */
    @SerializedName("xy_pay_amt")
    private String xyPayAmt;
    /**
     * Status code read by isHas_bought; only the exact value "1" counts as paid.
     */
    @SerializedName("xy_sta")
    private String xySta;
    /**
     * Creation and pay times are plain Strings; no parsing or format check happens here.
     */
    @SerializedName("xy_crt_tim")
    private String xyCrtTim;
    @SerializedName("xy_pay_tim")
    private String xyPayTim;
    @SerializedName("xy_order_no")
    private String xyOrderNo;
    @SerializedName("xy_rfud_no")
    private String xyRfudNo;
    @SerializedName("xy_rfud_sta")
    private String xyRfudSta;
    @SerializedName("xy_rfud_rmk")
    private String xyRfudRmk;
    @SerializedName("xy_rfud_tim")
    private String xyRfudTim;
    @SerializedName("xy_rfud_amt")
    private String xyRfudAmt;
    /**
     * Gson fills this field only from a key spelled exactly xy_pay_accout.
     */
    @SerializedName("xy_pay_accout")
    private String xyPayAccout;

    public String getXyOrderId() {
        return xyOrderId;
    }

    public void setXyOrderId(String xyOrderId) {
        this.xyOrderId = xyOrderId;
    }

    public String getXyUid() {
        return xyUid;
    }

    public void setXyUid(String xyUid) {
        this.xyUid = xyUid;
    }

    public String getXyConId() {
        return xyConId;
    }

    public void setXyConId(String xyConId) {
        this.xyConId = xyConId;
    }

    public String getXyBxbName() {
        return xyBxbName;
    }

    public void setXyBxbName(String xyBxbName) {
        this.xyBxbName = xyBxbName;
    }

    public String getXyPayAmt() {
        return xyPayAmt;
    }

    public void setXyPayAmt(String xyPayAmt) {
        this.xyPayAmt = xyPayAmt;
    }

    public String getXySta() {
        return xySta;
    }

    public void setXySta(String xySta) {
        this.xySta = xySta;
    }

    public String getXyCrtTim() {
        return xyCrtTim;
    }

    public void setXyCrtTim(String xyCrtTim) {
        this.xyCrtTim = xyCrtTim;
    }

    public String getXyPayTim() {
        return xyPayTim;
    }

    public void setXyPayTim(String xyPayTim) {
        this.xyPayTim = xyPayTim;
    }

    public String getXyRfudNo() {
        return xyRfudNo;
    }

    public void setXyRfudNo(String xyRfudNo) {
        this.xyRfudNo = xyRfudNo;
    }

    public String getXyRfudSta() {
        return xyRfudSta;
    }

    public void setXyRfudSta(String xyRfudSta) {
        this.xyRfudSta = xyRfudSta;
    }

    public String getXyRfudRmk() {
        return xyRfudRmk;
    }

    public void setXyRfudRmk(String xyRfudRmk) {
        this.xyRfudRmk = xyRfudRmk;
    }

    public String getXyRfudTim() {
        return xyRfudTim;
    }

    public void setXyRfudTim(String xyRfudTim) {
        this.xyRfudTim = xyRfudTim;
    }

    public String getXyRfudAmt() {
        return xyRfudAmt;
    }

    public void setXyRfudAmt(String xyRfudAmt) {
        this.xyRfudAmt = xyRfudAmt;
    }

    public String getXyType() {
        return xyType;
    }

    public void setXyType(String xyType) {
        this.xyType = xyType;
    }


    public String getXyOrderNo() {
        return xyOrderNo;
    }

    public void setXyOrderNo(String xyOrderNo) {
        this.xyOrderNo = xyOrderNo;
    }

    public String getXyPayAccout() {
        return xyPayAccout;
    }

    public void setXyPayAccout(String xyPayAccout) {
        this.xyPayAccout = xyPayAccout;
    }

    private String image;
    /**
     * Protected, so subclasses can read it directly as well as through getBuy_type.
     */
    protected String buy_type;
    private boolean has_bought;// 是否购买过。


    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * 是否该订单是否已支付
     */
    public boolean isHas_bought() {
        // The isEmpty check guards null before equals runs; e.g. xySta "1" gives true, while "0",
        // "", "01" or null give false.
        return !TextUtils.isEmpty(xySta) && xySta.equals("1");
    }

    public void setHas_bought(boolean has_bought) {
        this.has_bought = has_bought;
    }

    public String getBuy_type() {
        return buy_type;
    }

    public void setBuy_type(String buy_type) {
        this.buy_type = buy_type;
    }

}
