/*
 * Two-tab header that switches between usable coupons (index 0) and unusable ones (index 1). It
 * restyles the selected tab and reports the index to a CxyCouponTabSelectListener. All three
 * constructors run init, which inflates the layout and wires each tab area to its click listener.
 * setTabSelectListener then selects the usable tab and reports 0 at once. The selected tab gets
 * blue text and a blue visible indicator, and the other gets grey text and a hidden indicator.
 */
package com.drarinor.gamecenter.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarinor.gamecenter.sdk.listener.CxyCouponTabSelectListener;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;

/**
 * 优惠券选项 区分可用 不可用
 */
public class CouponTabLayout extends LinearLayout {

    private RelativeLayout mTabUsableRl, mTabUnusableRl;
    private TextView mTabUsable, mTabUnusable;
    private View mIndicatorUsable, mIndicatorUnusable;
    private Context mContext;
    private CxyCouponTabSelectListener mListener;

    public CouponTabLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(ResourceUtil.getLayout("cxy_coupon_tablayout", mContext), null);
        // In the layout editor only the inflated view is added and every field stays null, so the
        // setters below need a real runtime.
        if (this.isInEditMode()) {
            addView(view);
            return;
        }
        mTabUsableRl = view.findViewById(ResourceUtil.getId("cxy_coupon_usable"));
        mTabUnusableRl = view.findViewById(ResourceUtil.getId("cxy_coupon_unusable"));
        mTabUsable = view.findViewById(ResourceUtil.getId("cxy_coupon_usable_text"));
        mTabUnusable = view.findViewById(ResourceUtil.getId("cxy_coupon_unusable_text"));
        mIndicatorUsable = view.findViewById(ResourceUtil.getId("cxy_coupon_usable_indicator"));
        mIndicatorUnusable = view.findViewById(ResourceUtil.getId("cxy_coupon_unusable_indicator"));
        mTabUsableRl.setOnClickListener(usableSelectListener);
        mTabUnusableRl.setOnClickListener(unusableSelectListener);
        // 默认只使用
        mIndicatorUnusable.setVisibility(INVISIBLE);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        addView(view);
    }

    public CouponTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CouponTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * The listener must be non-null, because it is called directly here to report the default tab
     * 0; the click handlers check for null.
     */
    public void setTabSelectListener(CxyCouponTabSelectListener listener) {
        mListener = listener;
        mTabUsable.setTextColor(Color.parseColor("#374996"));
        mIndicatorUsable.setVisibility(VISIBLE);
        mIndicatorUsable.setBackgroundColor(Color.parseColor("#374996"));
        mTabUnusable.setTextColor(Color.parseColor("#888888"));
        mIndicatorUnusable.setVisibility(INVISIBLE);
        mListener.onSelected(0);
    }

    /**
     * Field initializers run before any constructor body, so these listeners already exist when
     * init attaches them.
     */
    OnClickListener usableSelectListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener hears the new index before the tabs are restyled.
            if (mListener != null) {
                mListener.onSelected(0);
            }
            mTabUsable.setTextColor(Color.parseColor("#374996"));
            mIndicatorUsable.setVisibility(VISIBLE);
            mIndicatorUsable.setBackgroundColor(Color.parseColor("#374996"));
            mTabUnusable.setTextColor(Color.parseColor("#888888"));
            mIndicatorUnusable.setVisibility(INVISIBLE);
        }
    };

    OnClickListener unusableSelectListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onSelected(1);
            }
            mTabUnusable.setTextColor(Color.parseColor("#374996"));
            mIndicatorUnusable.setBackgroundColor(Color.parseColor("#374996"));
            mTabUsable.setTextColor(Color.parseColor("#888888"));
            mIndicatorUnusable.setVisibility(VISIBLE);
            mIndicatorUsable.setVisibility(INVISIBLE);
        }
    };

    /**
     * title1 labels the usable tab (index 0) and title2 the unusable one (index 1).
     */
    public void setTabsTitle(String title1, String title2) {
        mTabUsable.setText(title1);
        mTabUnusable.setText(title2);
    }
}
