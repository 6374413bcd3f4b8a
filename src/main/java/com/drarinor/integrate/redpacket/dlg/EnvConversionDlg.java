/*
 * Builds the popup where the user picks an amount and asks to cash it out. setChildView inflates
 * the layout, fills the HTML tips text and wires the confirm, close and amount-group listeners.
 * Each show rebuilds the amount buttons from the shared config and disables confirm.
 * onCheckedChanged turns the tapped button's tag into hundredths in selectedMoney and enables
 * confirm only when that fits the stored balance. conversion sends that amount through HttpActions
 * and, back on the UI thread, lowers the cached balance on success or shows the error text.
 */
package com.drarinor.integrate.redpacket.dlg;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarinor.integrate.api.SDKCXY;
import com.drarinor.integrate.redpacket.bean.EnvelopesRoleBean;
import com.drarinor.integrate.redpacket.common.HttpActions;
import com.drarinor.integrate.redpacket.common.RedPaketUtils;
import com.drarinor.integrate.redpacket.common.dlg.EnvBaseDlg;
import com.drarinor.integrate.redpacket.common.rect.DlgRect;
import com.drarinor.integrate.util.DeviceUtil;
import com.drarinor.integrate.util.LogUtil;
import com.drarinor.integrate.util.ResourceUtil;

import java.util.ArrayList;

public class EnvConversionDlg extends EnvBaseDlg implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Caps the amount buttons at two rows of three. Any further configured amounts are ignored.
     */
    private static final int MAX_RADIO_BTN = 6;
    private RadioGroup radioGroup;
    private Button btnConversion;

    /**
     * Chosen amount in hundredths of the displayed unit, written only by onCheckedChanged. It is
     * used both for the request and for the balance deduction, so those two always agree.
     */
    private int selectedMoney = 0;

    public EnvConversionDlg(Context context, DlgRect rect) {
        super(context, rect);
    }

    @Override
    public void setChildView() {
        View view = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext,"cxy_redpacket_conversion_dlg"), null, false);
        TextView tvConversionTips = view.findViewById(ResourceUtil.getId(mContext,"tv_conversion_tips"));
        String htmlTips = "<font color='#FF0000'>温馨提示：</font>";
        String tips = EnvelopesRoleBean.getInstance().getEnvConfigBean().getCashOutText();
        // Configured text counts as missing when it is empty or the literal string "null", and the
        // built-in notice is used instead.
        if (TextUtils.isEmpty(tips) || TextUtils.equals(tips,"null")){
            tips = "我们将在24小时内将您兑换的红包发放到您绑定的微信中，" +
                    "没有实名开通微信支付的用户将无法领取。"+
                    "每次兑换金额不能超过100元，每天不能超过3次。";
        }

        CharSequence charSequence;
        // The red label is HTML markup, so the combined text goes through Html.fromHtml. API 24
        // and later need the flags argument; older releases only offer the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            charSequence = Html.fromHtml(htmlTips + tips,Html.FROM_HTML_MODE_LEGACY);
        } else {
            charSequence = Html.fromHtml(htmlTips + tips);
        }

        tvConversionTips.setText(charSequence);

        btnConversion = view.findViewById(ResourceUtil.getId(mContext,"cxy_btn_conversion"));
        btnConversion.setOnClickListener(this);

        ImageButton imgClose = view.findViewById(ResourceUtil.getId(mContext,"img_env_close"));
        imgClose.setOnClickListener(this);

        radioGroup = view.findViewById(ResourceUtil.getId(mContext,"cxy_conversion_radio_group"));
        radioGroup.setOnCheckedChangeListener(this);

        setContentView(view);
    }


    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        // The buttons are rebuilt on every show, so amounts changed in the config since the last
        // show appear.
        addRadioButton();
        // Confirm stays off until a choice passes the balance check in onCheckedChanged.
        btnConversion.setEnabled(false);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        addRadioButton();
        btnConversion.setEnabled(false);
    }


    @Override
    public void onClick(View v) {
        // The id is compared against the resource looked up by name at runtime, because the layout
        // ids come from ResourceUtil rather than a generated R class.
        if (v.getId() == ResourceUtil.getId(mContext,"cxy_btn_conversion")){
            conversion();
        }
        if (v.getId() == ResourceUtil.getId(mContext,"img_env_close")){
            dismiss();
        }
    }

    /**
     * 添加选择金额的控件
     */
    private void addRadioButton(){
        // Clearing first stops repeated shows from stacking duplicate buttons.
        radioGroup.removeAllViews();

        ArrayList<String> moneyList = EnvelopesRoleBean.getInstance().getEnvConfigBean().getCash_out_moneys();
        // With no configured amounts the group stays empty and confirm can never be enabled.
        if (moneyList.size() == 0){
            return;
        }
        for (int i= 0, len = moneyList.size(); i < len && i < MAX_RADIO_BTN; i++){
            LogUtil.e("moneyList i="+i);
            RadioButton radioButton = new RadioButton(mContext);
            radioButton.setText(moneyList.get(i)+"元");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                radioButton.setTextColor(mContext.getColorStateList(ResourceUtil.getColorId(mContext,"cxy_radio_button")));
            }else{
                radioButton.setTextColor(mContext.getResources().getColorStateList(ResourceUtil.getColorId(mContext,"cxy_radio_button")));
            }

            radioButton.setButtonDrawable(ResourceUtil.getDrawableId(mContext,"cxy_redpacket_ic_rb"));
            radioButton.setBackground(null);
            radioButton.setCompoundDrawablePadding(DeviceUtil.dip2px(3));
            // The tag keeps the raw amount string, which onCheckedChanged parses. The visible text
            // has the unit suffix and could not be parsed.
            radioButton.setTag(moneyList.get(i));

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,DeviceUtil.dip2px(30));
            // Buttons are 30dp tall. Columns 2 and 3 sit 71dp and 142dp in and get a -30dp top
            // margin, pulling them up beside column 1 in a vertically stacked group. For example,
            // i=4 gives column 2, so it is placed at 71dp left, -30dp top, on the second row.
            int column = i % 3 + 1;
            LogUtil.i("column="+column);
            lp.setMargins(DeviceUtil.dip2px((column-1)*71), DeviceUtil.dip2px(column>1?-30:0),0,0);
            radioGroup.addView(radioButton,lp);
        }
    }


    /**
     * 兑换
     */
    private void conversion(){
        // Disabled while the request is in flight so repeated taps send nothing more. Both
        // callbacks re-enable it.
        btnConversion.setEnabled(false);
        String oauthType = EnvelopesRoleBean.getInstance().getEnvConfigBean().getOauthConfig().getType();
        HttpActions.conversionEnvelopes(selectedMoney, oauthType, new HttpActions.UserActionListener() {
            @Override
            public void onSuccess(final String msg) {
                // The callbacks post to the SDK's host activity before touching views or the
                // toast.
                SDKCXY.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnConversion.setEnabled(true);
                        RedPaketUtils.toast(SDKCXY.getInstance().getContext(),"兑换成功");

                        // The cached balance is reduced locally by the same hundredths value, so a
                        // later check in onCheckedChanged sees the new balance without reloading.
                        int oldMoney = EnvelopesRoleBean.getInstance().getEnvConfigBean().getUser_money();
                        EnvelopesRoleBean.getInstance().getEnvConfigBean().setUser_money(oldMoney-selectedMoney);

                        dismiss();
                    }
                });
            }

            @Override
            public void onFailed(final String err) {
                SDKCXY.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnConversion.setEnabled(true);
                        LogUtil.e("兑换失败!："+ err);
                        RedPaketUtils.toast(SDKCXY.getInstance().getContext(),err);
                    }
                });
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The group reports -1 when its checked state is cleared. There is then no button to read.
        if (checkedId == -1){
            return;
        }
        RadioButton radioButton = group.findViewById(checkedId);
        if (radioButton == null) {
            LogUtil.e("onCheckedChanged radio button is null");
            return;
        }
        // Example: the tag "0.29" times 100 gives 28.999998 as a float, and Math.round turns it
        // into 29. Truncating would give 28.
        float moneyFen = Float.parseFloat(String.valueOf(radioButton.getTag())) * 100;
        System.out.println(moneyFen);
        selectedMoney = Math.round(moneyFen);

        // Equality is allowed, so an amount equal to the whole balance can be cashed out.
        if (selectedMoney <= EnvelopesRoleBean.getInstance().getEnvConfigBean().getUser_money()){
            btnConversion.setEnabled(true);
        }else{
            btnConversion.setEnabled(false);
        }

        LogUtil.i("selected money="+ selectedMoney);
    }
}
