/*
 * Plain holder grouping one row's text, button, last-login label and layout views.
 */
package com.drarinor.gamecenter.sdk.utils;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
    TextView textView;
    Button btnView;
    TextView tvLastLogin;
    RelativeLayout layoutView;
}
