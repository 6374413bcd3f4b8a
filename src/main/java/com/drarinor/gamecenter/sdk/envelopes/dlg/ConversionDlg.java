/*
 * Lets the user pick a cash-out amount from the configured options and submit a conversion
 * request. The constructor sizes the popup. setContentView() then builds the tips text, the
 * initially disabled conversion button and at most six radio buttons from the config's cash-out
 * list. Checking a radio button stores selectedMoney in fen and enables the button only if the
 * amount fits the user's balance and no request is pending. A click calls conversion(), which
 * sends the request through EnvelopesAction. On success it subtracts the amount from the shared
 * balance, refreshes the PersonCenterView wallet and dismisses the popup. The converting flag and
 * btnConversion are shared by the checked-change listener and the request callbacks.
 */
package com.drarinor.gamecenter.sdk.envelopes.dlg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarinor.gamecenter.sdk.action.EnvelopesAction;
import com.drarinor.gamecenter.sdk.action.UserActionListener;
import com.drarinor.gamecenter.sdk.envelopes.bean.EnvelopesRoleBean;
import com.drarinor.gamecenter.sdk.envelopes.view.PersonCenterView;
import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;
import com.drarinor.gamecenter.sdk.utils.LogUtil;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 兑换对话框
 */

public class ConversionDlg extends PopupWindow implements RadioGroup.OnCheckedChangeListener{

    /**
     * Caps the amount options; list entries from this index onward are not shown.
     */
    private static final int MAX_RADIO_BTN = 6;// 默认最大显示多少个RadioButton
    /**
     * 当前选择的金额
     * 单位：分
     */
    private int selectedMoney = 0;
    // 兑换请求进行中
    private boolean converting;
    /**
     * Notified after a successful conversion so that its wallet display matches the reduced
     * balance.
     */
    private PersonCenterView personCenterView;
    /**
     * Enabled only by onCheckedChanged when the amount is affordable, or by a request callback
     * when the request returns.
     */
    private Button btnConversion;



    private Context mContext;
    public ConversionDlg(Context context, PersonCenterView personCenterView){
        super(context);
        this.mContext = context;
        this.personCenterView = personCenterView;
        // Same orientation-based sizing as the other dialogs: in landscape, half the width and the
        // full height minus two dp offsets; in portrait, the full width and half the height minus
        // those offsets.
        int[] widthHeight = SdkUtil.getScreenWidthAndHeight(CxySdkMatrix.getActivity());
        // 根据横竖屏设置大小和位置
        if(SdkUtil.isScreenLandscape(context)){
            // 横屏
            setHeight(widthHeight[1] - SdkUtil.dip2px(context, 40) - SdkUtil.dip2px(context, 35));
            setWidth(widthHeight[0] / 2);
        }else{
            setHeight((widthHeight[1]/2) - SdkUtil.dip2px(context, 40) - SdkUtil.dip2px(context, 35));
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
                inflate(ResourceUtil.getLayout("cxy_envelopes_conversion_dlg"), null, false);
        // 兑换提示
        TextView tvConversionTips = view.findViewById(ResourceUtil.getId("tv_conversion_tips"));
        // Tip 1 is wrapped in a red font tag and joined to tip 2 before HTML parsing, so only the
        // first part shows in red.
        String tips1 = "<font color='#FF0000'>" + mContext.getString(ResourceUtil.getString("conversion_tips_1")) + "</font>";
        String tips2 = mContext.getString(ResourceUtil.getString("conversion_tips_2"));
        Spanned spanned;
        // Html.fromHtml with a flags argument exists from API 24; older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            spanned = Html.fromHtml(tips1 + tips2, Html.FROM_HTML_MODE_LEGACY);
        }else {
            spanned = Html.fromHtml(tips1 + tips2);
        }
        tvConversionTips.setText(spanned);
        // 兑换按钮
        btnConversion = view.findViewById(ResourceUtil.getId("cxy_btn_conversion"));
        btnConversion.setOnClickListener(clickListener);
        // Stays disabled until an amount within the balance is checked.
        btnConversion.setEnabled(false);
        // 图标按钮
        ImageButton imgClose = view.findViewById(ResourceUtil.getId("img_env_close"));
        // The close icon shares clickListener with the conversion button, and the listener tells
        // them apart by view id.
        imgClose.setOnClickListener(clickListener);
        RadioGroup radioGroup = view.findViewById(ResourceUtil.getId("cxy_conversion_radio_group"));
        // The options are added before the checked-change listener is attached to the group.
        addRadioButton(radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
        setContentView(view);
    }

    /**
     * 添加多个radio button到radio group中
     */
    private void addRadioButton(RadioGroup radioGroup){
        // 清空原有的radio button
        radioGroup.removeAllViews();
        // Amounts are in yuan. Each one becomes a label like "5元" and the button's tag. An empty
        // list leaves the group with no buttons, and the conversion button then stays disabled.
        ArrayList<Integer> moneyList = EnvelopesRoleBean.getInstance().getEnvConfigBean().getCashOutMoneys();
        if(moneyList.size() == 0)
            return;
        for(int i = 0; i < moneyList.size(); i++){
            // Leaves the loop at index 6, so at most MAX_RADIO_BTN buttons are created.
            if(i >= MAX_RADIO_BTN)
                return;
            LogUtil.e("moneyList i="+i);

            RadioButton radioButton = new RadioButton(mContext);
            radioButton.setText(String.format(Locale.CHINA,"%d元", moneyList.get(i)));
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                radioButton.setTextColor(mContext.getColorStateList(ResourceUtil.getColor("cxy_radio_button")));
            }else{
                radioButton.setTextColor(mContext.getResources().getColorStateList(ResourceUtil.getColor("cxy_radio_button")));
            }
            radioButton.setButtonDrawable(ResourceUtil.getdrawable("cxy_ic_radio_button_money"));
            radioButton.setBackground(null);
            radioButton.setCompoundDrawablePadding(SdkUtil.dip2px(mContext, 3));
            // The tag holds the Integer yuan value; onCheckedChanged reads it back with a cast and
            // scales it to fen.
            radioButton.setTag(moneyList.get(i));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, SdkUtil.dip2px(mContext, 30));
            // Places three buttons per row. The column is 1, 2 or 3 from i%3; for example, i=4
            // gives column 2. The left margin is (column-1)*71 dp, so 0, 71 or 142 dp. Columns 2
            // and 3 get a -30 dp top margin, equal to the 30 dp button height, which pulls them up
            // beside the first button of their row.
            int column = i%3 + 1;
            LogUtil.i("column="+column);
            layoutParams.setMargins(SdkUtil.dip2px(mContext, (column-1) * 71),
                    SdkUtil.dip2px(mContext, column > 1?-30:0), 0, 0);
            // RadioGroup gives each child without an id a generated one, and that id is the
            // checkedId that onCheckedChanged receives.
            radioGroup.addView(radioButton, layoutParams);
        }
    }

    /**
     * 兑换
     */
    private void conversion(){
        // The button is disabled and the flag is set before the request starts, so a new selection
        // cannot re-enable the button while the request is in flight.
        btnConversion.setEnabled(false);
        converting = true;
        // Captures the amount at submit time, so a selection change during the request does not
        // change what is subtracted on success.
        final int money = selectedMoney;
        EnvelopesAction.conversionEnvelopes(money, new UserActionListener() {
            @Override
            public void onSuccess(Object object) {
                converting = false;
                btnConversion.setEnabled(true);
                SdkUtil.toast(CxySdkMatrix.getActivity(), "兑换成功");
                // The balance is updated locally rather than re-read; for example, a balance of
                // 1000 fen with a 500 fen conversion leaves 500.
                int oldMoney = EnvelopesRoleBean.getInstance().getEnvConfigBean().getUserMoney();
                EnvelopesRoleBean.getInstance().getEnvConfigBean().setUserMoney(oldMoney-money);
                // 同步更新
                personCenterView.refreshWalletMoney();
                dismiss();
            }

            @Override
            public void onFailed(Object object) {
                // Clears the flag and re-enables the button so the user can retry. The failure
                // object is shown as the toast text.
                converting = false;
                btnConversion.setEnabled(true);
                LogUtil.e("兑换失败!："+object);
                SdkUtil.toast(CxySdkMatrix.getActivity(), (String) object);
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The group reports -1 when its check is cleared, and no amount is selected then.
        if(checkedId == -1)
            return;
        RadioButton radioButton = group.findViewById(checkedId);
        if(radioButton == null){
            LogUtil.e("onCheckedChanged radio button is null");
            return;
        }
        // Converts the yuan tag to fen, e.g. 5 becomes 500. The button is enabled only when this
        // is within the balance and no conversion is running.
        selectedMoney = (int) radioButton.getTag();
        // For example, a tag of 10 becomes 1000 fen; with a balance of 800 fen the button stays
        // disabled.
        selectedMoney *= 100;
        // 动态设置是否可以点击
        if(!converting && selectedMoney <= EnvelopesRoleBean.getInstance().getEnvConfigBean().getUserMoney())
            btnConversion.setEnabled(true);
        else
            btnConversion.setEnabled(false);
        LogUtil.i("selected money="+selectedMoney);
    }

    /**
     * 单击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Two separate checks are made, and any clicked view matches at most one of the ids.
            if(v.getId() == ResourceUtil.getId("cxy_btn_conversion")){
                // 兑换按钮
                conversion();
            }
            if(v.getId() == ResourceUtil.getId("img_env_close")){
                // 关闭弹窗
                dismiss();
            }

        }
    };
}
