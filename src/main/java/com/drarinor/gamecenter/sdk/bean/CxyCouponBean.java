/*
 * Holds one coupon's data and makes it Parcelable so it can be passed between Android components.
 * The Parcel constructor reads the thirteen fields in exactly the order writeToParcel writes them.
 * The two sides are matched by position alone, so adding, removing or reordering a field in one
 * without the other shifts every later value.
 */
package com.drarinor.gamecenter.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CxyCouponBean implements Parcelable {

    /**
     * Leaves strings null and ints 0 until setters run.
     */
    public CxyCouponBean() {
    }

    /**
     * Strings and ints are read interleaved. For instance, couponType is the fourth value and an
     * int, so it must be read with readInt right after couponName.
     */
    protected CxyCouponBean(Parcel in) {
        couponId = in.readString();
        couponConfigId = in.readString();
        couponName = in.readString();
        couponType = in.readInt();
        money = in.readString();
        discountRatio = in.readString();
        intro = in.readString();
        validStartTime = in.readString();
        validEndTime = in.readString();
        status = in.readInt();
        lockLeftTime = in.readInt();
        conditionInfo = in.readString();
        disableTip = in.readString();
    }

    private String couponId;     //优惠券ID
    private String couponConfigId;   //优惠券配置ID
    private String couponName;   //优惠券名称
    private int couponType;       //优惠券类型
    /**
     * Money, discount ratio and the validity times are kept as strings, so any parsing or
     * arithmetic is left to the code that reads them.
     */
    private String money;           //红包金额
    private String discountRatio;   //折扣比例
    private String intro;           //优惠券介绍
    private String validStartTime;     //使用开始时间
    private String validEndTime;       //使用结束时间
    /**
     * Status and type are raw ints; this class does not check or name their values.
     */
    private int status;         //优惠券状态
    private int lockLeftTime;    //锁定剩余时间
    private String conditionInfo;      //使用条件说明
    private String disableTip;         //不可用的提示文案

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponConfigId() {
        return couponConfigId;
    }

    public void setCouponConfigId(String couponConfigId) {
        this.couponConfigId = couponConfigId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDiscountRatio() {
        return discountRatio;
    }

    public void setDiscountRatio(String discountRatio) {
        this.discountRatio = discountRatio;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getValidStartTime() {
        return validStartTime;
    }

    public void setValidStartTime(String validStartTime) {
        this.validStartTime = validStartTime;
    }

    public String getValidEndTime() {
        return validEndTime;
    }

    public void setValidEndTime(String validEndTime) {
        this.validEndTime = validEndTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLockLeftTime() {
        return lockLeftTime;
    }

    public void setLockLeftTime(int lockLeftTime) {
        this.lockLeftTime = lockLeftTime;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(couponId);
        dest.writeString(couponConfigId);
        dest.writeString(couponName);
        dest.writeInt(couponType);
        dest.writeString(money);
        dest.writeString(discountRatio);
        dest.writeString(intro);
        dest.writeString(validStartTime);
        dest.writeString(validEndTime);
        dest.writeInt(status);
        dest.writeInt(lockLeftTime);
        dest.writeString(conditionInfo);
        dest.writeString(disableTip);
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays when unparcelling; createFromParcel
     * hands the parcel to the constructor above.
     */
    public static final Creator<CxyCouponBean> CREATOR = new Creator<CxyCouponBean>() {
        @Override
        public CxyCouponBean createFromParcel(Parcel in) {
            return new CxyCouponBean(in);
        }

        @Override
        public CxyCouponBean[] newArray(int size) {
            return new CxyCouponBean[size];
        }
    };

    public String getDisableTip() {
        return disableTip;
    }

    public void setDisableTip(String disableTip) {
        this.disableTip = disableTip;
    }

    @Override
    public String toString() {
        // Lists fields in a different order from the parcel layout. It is only for display and has
        // no effect on parcelling.
        return "CxyCouponBean{" +
                "couponId='" + couponId + '\'' +
                ", couponConfigId='" + couponConfigId + '\'' +
                ", couponName='" + couponName + '\'' +
                ", couponType=" + couponType +
                ", money='" + money + '\'' +
                ", discountRatio='" + discountRatio + '\'' +
                ", intro='" + intro + '\'' +
                ", disableTip='" + disableTip + '\'' +
                ", conditionInfo='" + conditionInfo + '\'' +
                ", validStartTime='" + validStartTime + '\'' +
                ", validEndTime='" + validEndTime + '\'' +
                ", status=" + status +
                ", lockLeftTime=" + lockLeftTime +
                '}';
    }

    public String getConditionInfo() {
        return conditionInfo;
    }

    public void setConditionInfo(String conditionInfo) {
        this.conditionInfo = conditionInfo;
    }
}
