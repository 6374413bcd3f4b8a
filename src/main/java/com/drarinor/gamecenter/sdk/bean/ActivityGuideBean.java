/*
 * Parcelable holder of three strings, so an activity guide item can be passed in an Intent or
 * Bundle.
 */
package com.drarinor.gamecenter.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 活动引导中的一项活动：标题、内容和跳转到用户中心的类型
 */
public class ActivityGuideBean implements Parcelable {

    private String title;
    private String content;
    private String ctype;   //用户中心跳转类型

    public ActivityGuideBean(String title, String content, String ctype) {
        this.title = title;
        this.content = content;
        this.ctype = ctype;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other would swap the values.
     */
    protected ActivityGuideBean(Parcel in) {
        title = in.readString();
        content = in.readString();
        ctype = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCtype() {
        return ctype;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(ctype);
    }

    /**
     * Required by Parcelable to rebuild single items and arrays from a Parcel.
     */
    public static final Creator<ActivityGuideBean> CREATOR = new Creator<ActivityGuideBean>() {
        @Override
        public ActivityGuideBean createFromParcel(Parcel in) {
            return new ActivityGuideBean(in);
        }

        @Override
        public ActivityGuideBean[] newArray(int size) {
            return new ActivityGuideBean[size];
        }
    };
}
