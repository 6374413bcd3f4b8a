/*
 * Describes one payment option (class name, numeric id, display name, icon, tag and payWay string)
 * and lets it travel between Android components as a Parcelable. The four-argument constructor
 * fills only class, id, name and icon; tag and payWay have to be set afterwards, which is what
 * createFromParcel does.
 */
package com.drarinor.gamecenter.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * createFromParcel passes the values to the four-argument constructor in exactly the order
 * writeToParcel writes them: payWayClass, payWayId, name, icon; then it sets tag and payWay.
 * Changing one side without the other shifts every later field.
 */
public class PayWayInfo implements Parcelable {

    private String payWay;
    private String payWayClass;
    private int payWayId;
    private String name;
    private String icon;
    private String tag;

    /**
     * Leaves every string null and payWayId at 0 until the setters run.
     */
    public PayWayInfo() {

    }

    /**
     * Assigns through the setters rather than the fields, so any logic added to those setters also
     * runs when an instance is rebuilt from a Parcel.
     */
    public PayWayInfo(String payWayClass, int id, String name, String icon) {
        setPayWayClass(payWayClass);
        setPayWayId(id);
        setName(name);
        setIcon(icon);
    }


    public String getPayWayClass() {
        return payWayClass;
    }

    public void setPayWayClass(String payWayClass) {
        this.payWayClass = payWayClass;
    }

    public int getPayWayId() {
        return payWayId;
    }

    public void setPayWayId(int id) {
        this.payWayId = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payWayClass);
        dest.writeInt(payWayId);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(tag);
        dest.writeString(payWay);
    }

    public static final Creator<PayWayInfo> CREATOR
            = new Creator<PayWayInfo>() {

        @Override
        public PayWayInfo createFromParcel(Parcel source) {

            String payWayClass = source.readString();
            int id = source.readInt();
            String name = source.readString();
            String icon = source.readString();
            PayWayInfo info = new PayWayInfo(payWayClass, id, name, icon);
            info.setTag(source.readString());
            info.setPayWay(source.readString());
            return info;
        }

        @Override
        public PayWayInfo[] newArray(int size) {
            // Returns an array of the requested size with every element null, as the Parcelable
            // contract expects.
            return new PayWayInfo[size];
        }
    };

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }
}
