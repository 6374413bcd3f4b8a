/*
 * Holds a discount ratio and a discount amount, both as strings, and makes them Parcelable.
 * writeToParcel writes the ratio and then the amount, and the Parcel constructor reads them in
 * that order. Because both are strings, swapping the order on only one side would not fail but
 * would silently exchange the two values.
 */
package com.drarinor.gamecenter.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CxyDiscountInfo implements Parcelable {

    public CxyDiscountInfo() {
    }

    protected CxyDiscountInfo(Parcel in) {
        discountRatio = in.readString();
        disCountAmount = in.readString();
    }

    private String discountRatio;
    private String disCountAmount;

    public String getDiscountRatio() {
        return discountRatio;
    }

    @Override
    public String toString() {
        // Values are printed without quotes, so a null prints as the word null.
        return "CxyDiscountInfo{" +
                "discountRatio=" + discountRatio +
                ", disCountAmount=" + disCountAmount +
                '}';
    }

    public void setDiscountRatio(String discountRatio) {
        this.discountRatio = discountRatio;
    }

    public String getDisCountAmount() {
        return disCountAmount;
    }

    public void setDisCountAmount(String disCountAmount) {
        this.disCountAmount = disCountAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(discountRatio);
        dest.writeString(disCountAmount);
    }

    public static final Creator<CxyDiscountInfo> CREATOR = new Creator<CxyDiscountInfo>() {
        @Override
        public CxyDiscountInfo createFromParcel(Parcel in) {
            return new CxyDiscountInfo(in);
        }

        @Override
        public CxyDiscountInfo[] newArray(int size) {
            return new CxyDiscountInfo[size];
        }
    };
}
