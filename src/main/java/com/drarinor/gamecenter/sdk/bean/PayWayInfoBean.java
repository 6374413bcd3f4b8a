/*
 * Bundles what a payment choice needs: an info string, pay, coupon and panel status codes, the
 * available coupons, discount info, and the list of PayWayInfo options, all carried as one
 * Parcelable. The two lists are written with writeTypedList and read back with
 * createTypedArrayList using each element type's CREATOR. For this bean to round-trip,
 * CxyCouponBean and PayWayInfo must also keep their own write and read order consistent.
 */
package com.drarinor.gamecenter.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PayWayInfoBean implements Parcelable {

    private String info;
    private int payStatus;
    private int couponStatus;
    private int panelShow;
    private ArrayList<CxyCouponBean> coupons;
    private CxyDiscountInfo discountInfo;
    private ArrayList<PayWayInfo> payWayInfoList;

    public static final int PAY_WAY_CLOSE = 0;


    public int getCouponStatus() {
        return couponStatus;
    }

    public void setCouponStatus(int couponStatus) {
        this.couponStatus = couponStatus;
    }

    public PayWayInfoBean() {
    }

    /**
     * Reads in the same order writeToParcel writes: info, payStatus, couponStatus, panelShow,
     * coupons, discountInfo, payWayInfoList. A new field has to go in at the same position on both
     * sides.
     */
    public PayWayInfoBean(Parcel in) {
        info = in.readString();
        payStatus = in.readInt();
        couponStatus = in.readInt();
        panelShow = in.readInt();
        // createTypedArrayList returns null when writeTypedList was given a null list, so coupons
        // can come back either null or empty.
        coupons = in.createTypedArrayList(CxyCouponBean.CREATOR);
        // writeParcelable records the class name before the contents, and readParcelable uses
        // CxyDiscountInfo's class loader to resolve it; a null discountInfo comes back as null.
        discountInfo = in.readParcelable(CxyDiscountInfo.class.getClassLoader());
        payWayInfoList = in.createTypedArrayList(PayWayInfo.CREATOR);
    }

    public static final String ALI_PAY_H5 = "sdkalipay";
    public static final String WX_PAY_H5 = "sdkwxpay";
    public static final String SIMULATE_H5 = "analogpay";

    public ArrayList<CxyCouponBean> getCoupons() {
        return coupons;
    }

    public void setCoupons(ArrayList<CxyCouponBean> coupons) {
        this.coupons = coupons;
    }

    public CxyDiscountInfo getDiscountInfo() {
        return discountInfo;
    }

    public void setDiscountInfo(CxyDiscountInfo discountInfo) {
        this.discountInfo = discountInfo;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public ArrayList<PayWayInfo> getPayWayInfoList() {
        return payWayInfoList;
    }

    public void setPayWayInfoList(ArrayList<PayWayInfo> payWayInfoList) {
        this.payWayInfoList = payWayInfoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(info);
        dest.writeInt(payStatus);
        dest.writeInt(couponStatus);
        dest.writeInt(panelShow);
        dest.writeTypedList(coupons);
        // flags is passed on so the nested object is written in the same context as this bean.
        dest.writeParcelable(discountInfo, flags);
        dest.writeTypedList(payWayInfoList);
    }


    public static final Creator<PayWayInfoBean> CREATOR = new Creator<PayWayInfoBean>() {
        @Override
        public PayWayInfoBean createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor so the read order is defined in one place only.
            return new PayWayInfoBean(in);
        }

        @Override
        public PayWayInfoBean[] newArray(int size) {
            return new PayWayInfoBean[size];
        }
    };

    public int getPanelShow() {
        return panelShow;
    }

    public void setPanelShow(int panelShow) {
        this.panelShow = panelShow;
    }
}
