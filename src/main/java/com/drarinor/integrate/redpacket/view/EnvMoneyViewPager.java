/*
 * A ViewPager whose height follows the page on screen. onMeasure asks the adapter for the current
 * page, measures that page with unbounded height, and then passes the page's measured height to
 * ViewPager as an exact size.
 */
package com.drarinor.integrate.redpacket.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Objects;

public class EnvMoneyViewPager extends ViewPager {


    public EnvMoneyViewPager(Context context) {
        super(context);
    }

    public EnvMoneyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View curView = null;
        // 拿到当前页面索引
        int curIndex = getCurrentItem();
        // 获取当前显示的view
        LinearLayout item = (LinearLayout) Objects.requireNonNull(getAdapter()).instantiateItem(this, curIndex);
        if (item != null) {
            // 记录当前显示的view
            curView = item ;
        }

        // Stays 0 when no page view is returned, so the pager is measured with zero height.
        int height = 0;
        if (curView != null) {
            // 让适配器里面的view measure自己, 这样才可以拿到它的MeasuredHeight
            curView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = curView.getMeasuredHeight();
        }

        // 以当前页面的高度作为精确高度
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
