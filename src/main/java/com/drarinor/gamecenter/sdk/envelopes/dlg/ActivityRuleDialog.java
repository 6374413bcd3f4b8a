/*
 * Shows the activity rules text from the envelope config in a popup whose size depends on screen
 * orientation, with a close icon that dismisses it. The constructor sizes and configures the
 * window, then calls setContentView() to inflate the layout, wire the close button and fill a
 * scrollable text view with the rules.
 */
package com.drarinor.gamecenter.sdk.envelopes.dlg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarinor.gamecenter.sdk.envelopes.bean.EnvelopesRoleBean;
import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;

/**
 * 活动规则
 */

public class ActivityRuleDialog extends PopupWindow{

    private Context mContext;

    public ActivityRuleDialog(Context context){
        super(context);
        this.mContext = context;

        // The size comes from the SDK activity's screen, not the passed context. In landscape the
        // popup gets half the width and the full height minus two dp offsets; in portrait it gets
        // the full width and half the height minus the same offsets. For example, a 2000 px
        // portrait height gives 1000 px minus both offsets.
        int[] widthHeight = SdkUtil.getScreenWidthAndHeight(CxySdkMatrix.getActivity());
        // 根据横竖屏设置大小和位置
        if(SdkUtil.isScreenLandscape(context)){
            // 横屏
            setHeight(widthHeight[1] - SdkUtil.dip2px(context, 40)  - SdkUtil.dip2px(context, 35));
            setWidth(widthHeight[0] / 2);
        }else{
            setHeight((widthHeight[1]/2) - SdkUtil.dip2px(context, 40)  - SdkUtil.dip2px(context, 35));
            setWidth(widthHeight[0]);
        }
        // 设置PopupWindow可触摸
        this.setOutsideTouchable(true);
        // 获取焦点,可获取键盘后退等事件
        this.setFocusable(true);
        // 设置背景颜色透明,使圆角和阴影效果能显示出来
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView();
    }

    private void setContentView() {
        //创建显示视图
        View view = LayoutInflater.from(mContext).
                inflate(ResourceUtil.getLayout("cxy_envelopes_activity_rule_dlg"), null, false);
        // 图标按钮
        ImageButton imgClose = view.findViewById(ResourceUtil.getId("img_env_close"));
        imgClose.setOnClickListener(onClickListener);
        TextView tvActivityRule = view.findViewById(ResourceUtil.getId("tv_activity_rule"));
        // ScrollingMovementMethod lets long rule text scroll inside the TextView instead of being
        // cut off.
        tvActivityRule.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The rule text is read from the shared EnvelopesRoleBean once, at construction, so later
        // config changes do not appear in an already built dialog.
        tvActivityRule.setText(EnvelopesRoleBean.getInstance().getEnvConfigBean().getRule());
        setContentView(view);
    }

    //关闭按钮的事件
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //关闭弹窗
            dismiss();
        }
    };
}
