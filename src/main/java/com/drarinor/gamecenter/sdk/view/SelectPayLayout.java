/*
 * A row for one payment option, inflated from a layout with an icon, a label, a recommend tag that
 * starts hidden, and a checkbox. The owner fills the row through the setters and reads the
 * selection back with isChecked. payWay is a plain string the owner attaches to identify the
 * option, and the row never displays it.
 */
package com.drarinor.gamecenter.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarinor.gamecenter.sdk.utils.ResourceUtil;

public class SelectPayLayout extends LinearLayout {

    private ImageView payWayImage;

    private TextView tvPayWay;

    private TextView tvRecommend;

    private CheckBox cbPayCheckBox;

    private String payWay;

    private Context mContext;

    public SelectPayLayout(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public SelectPayLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        initView();
    }

    private void initView() {
        //加载布局
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(ResourceUtil.getLayout("cxy_select_pay_item",mContext), null);

        // The row is inflated with no parent, so these params are what give it full width when it
        // is added to this layout.
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        payWayImage = view.findViewById(ResourceUtil.getId("img_pay_way"));
        tvPayWay = view.findViewById(ResourceUtil.getId("tv_pay_way"));
        tvRecommend = view.findViewById(ResourceUtil.getId("tv_recommend"));
        cbPayCheckBox = view.findViewById(ResourceUtil.getId("cb_pay_checkBox"));

        tvRecommend.setVisibility(GONE); //默认不显示推荐，调用setRecommend()方法后显示

        addView(view);
    }

    public void setImageId(int imageResId) {
        payWayImage.setImageResource(imageResId);
    }

    /**
     * Takes a string resource id, not literal text.
     */
    public void setBtnText(int txtId) {
        tvPayWay.setText(txtId);
    }

    /**
     * Only stored for the caller; nothing in the row reads it.
     */
    public void setPayWay(String way) {
        this.payWay = way;
    }
    public String getPayWay() {
        return this.payWay;
    }

    public void setImageVisible(int visible) {
        payWayImage.setVisibility(visible);
    }

    /**
     * Only ever shows the tag: passing false leaves an already visible tag shown.
     */
    public void setRecommend(Boolean visible) {
        if (visible) {
            tvRecommend.setVisibility(VISIBLE);
        }
    }

    public void setCheckBoxVisibility(int visible) {
        cbPayCheckBox.setVisibility(visible);
    }

    public void setCheckBoxStatus(boolean checked) {
        cbPayCheckBox.setChecked(checked);
    }

    public boolean isChecked() {
        return cbPayCheckBox.isChecked();
    }
}
