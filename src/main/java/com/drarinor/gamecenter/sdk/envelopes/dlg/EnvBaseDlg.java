/*
 * Abstract base for popups shown directly below a root view. The constructor matches the root's
 * width and sets the height to the screen height (halved in portrait) minus the root's height and
 * a 35 dp offset. It then calls the subclass's setContentView(), and show() drops the popup down
 * under the root.
 */
package com.drarinor.gamecenter.sdk.envelopes.dlg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;

/**
 * 基础的PopupWindow
 */

public abstract class EnvBaseDlg extends PopupWindow {


    protected Context mContext;
    private View mRoot;

    /**
     * The root's getWidth and getHeight return 0 before the root has been laid out, so the root
     * should already be measured when this runs.
     */
    public EnvBaseDlg(Context context, View root){
        super(context);
        this.mContext = context;
        this.mRoot = root;

        // 根据横竖屏设置大小和位置
        if(SdkUtil.isScreenLandscape(context)){
            // 横屏
            setHeight(SdkUtil.getScreenWidthAndHeight(CxySdkMatrix.getActivity())[1]
                    - mRoot.getHeight() - SdkUtil.dip2px(mContext, 35));
            setWidth(mRoot.getWidth());
        }else{
            setHeight((SdkUtil.getScreenWidthAndHeight(CxySdkMatrix.getActivity())[1]/2)
                    - mRoot.getHeight() - SdkUtil.dip2px(mContext, 35));
            setWidth(mRoot.getWidth());
        }
        // 设置PopupWindow可触摸
        this.setOutsideTouchable(true);
        // 获取焦点,可获取键盘后退等事件
        this.setFocusable(true);
        // 设置背景颜色透明,使圆角和阴影效果能显示出来
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This abstract call runs inside the base constructor, before any subclass constructor
        // body or field initializer, so those subclass fields are still unset when it executes.
        setContentView();
    }

    /**
     * 显示
     */
    public void show(){
        showAsDropDown(mRoot);
    }

    abstract void setContentView();

}
