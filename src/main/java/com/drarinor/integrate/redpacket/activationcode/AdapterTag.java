/*
 * Pairs the reward TextView to expand with its list position, so one tag object carries both to
 * the click handler.
 */
package com.drarinor.integrate.redpacket.activationcode;

import android.widget.TextView;

/**
 * “更多”按钮的tag：要展开的奖励TextView和它所在的位置
 */
public class AdapterTag {

    private TextView textView;
    private int position;

    /**
     * Both values are fixed at construction and have no setters.
     */
    public AdapterTag(TextView textView, int position) {
        this.textView = textView;
        this.position = position;
    }

    public TextView getTextView() {
        return textView;
    }

    public int getPosition() {
        return position;
    }
}
