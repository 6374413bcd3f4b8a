/*
 * Carries a guide id and its list of ActivityGuideBean entries across Android Parcel boundaries.
 * writeToParcel writes the id and then the typed list, and the Parcel constructor reads them back
 * in that same order. Any new field must be added at the same position in both.
 */
package com.drarinor.gamecenter.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ActivityGuideConfig implements Parcelable {

    private String guideId;
    private ArrayList<ActivityGuideBean> activityList;

    public ActivityGuideConfig() {
    }

    protected ActivityGuideConfig(Parcel in) {
        guideId = in.readString();
        // A null list is written as a negative count and read back as null, so activityList can be
        // null after unparcelling.
        activityList = in.createTypedArrayList(ActivityGuideBean.CREATOR);
    }

    public String getGuideId() {
        return guideId;
    }

    public void setGuideId(String guideId) {
        this.guideId = guideId;
    }

    public ArrayList<ActivityGuideBean> getActivityList() {
        return activityList;
    }

    public void setActivityList(ArrayList<ActivityGuideBean> activityList) {
        this.activityList = activityList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(guideId);
        dest.writeTypedList(activityList);
    }

    public static final Creator<ActivityGuideConfig> CREATOR = new Creator<ActivityGuideConfig>() {
        @Override
        public ActivityGuideConfig createFromParcel(Parcel in) {
            return new ActivityGuideConfig(in);
        }

        @Override
        public ActivityGuideConfig[] newArray(int size) {
            return new ActivityGuideConfig[size];
        }
    };
}
