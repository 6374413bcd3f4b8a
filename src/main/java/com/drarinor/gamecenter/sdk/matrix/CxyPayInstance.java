/*
 * Starts a payment for an order. It keeps the caller's listener in a static field, shows a
 * progress dialog and asks the server, through UserAction, which pay ways apply to the order's
 * money. A successful reply is parsed and opens the cashier dialog, unless the server reports
 * payment as closed. A failed query closes the progress dialog and passes the message to the
 * listener. switchPayway parses a different reply shape: one method opens the method-selection
 * dialog directly, and two methods open the cashier only if they are exactly Alipay and WeChat.
 */
package com.drarinor.gamecenter.sdk.matrix;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.drarinor.gamecenter.sdk.action.UserAction;
import com.drarinor.gamecenter.sdk.action.UserActionListener;
import com.drarinor.gamecenter.sdk.bean.CxyDiscountInfo;
import com.drarinor.gamecenter.sdk.bean.CxyPayInfo;
import com.drarinor.gamecenter.sdk.bean.PayWayInfo;
import com.drarinor.gamecenter.sdk.bean.PayWayInfoBean;
import com.drarinor.gamecenter.sdk.listener.CxySdkPayListener;
import com.drarinor.gamecenter.sdk.newdlg.CashierDeskDlg;
import com.drarinor.gamecenter.sdk.newdlg.CxySelectPayDlg;
import com.drarinor.gamecenter.sdk.utils.CxyProgressDialogUtil;
import com.drarinor.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.drarinor.gamecenter.sdk.utils.ParseUtil;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;

import java.util.ArrayList;

public class CxyPayInstance {
    /**监听器*/
    public static CxySdkPayListener mPayListener;

    /**
     * Entry point called by CxySdkCenter.onPay once the order fields are filled; the result
     * arrives asynchronously in the UserActionListener below.
     */
    public static void execute(final Activity activity, final CxyPayInfo cxyPayInfo, final CxySdkPayListener listener){
        mPayListener =  listener;
        //获取支付方式
        CxyProgressDialogUtil.showProgressDialogUtil(activity);
        // Only the order amount is sent; both callbacks run after the network reply, so nothing
        // after this call in execute waits for it.
        UserAction.doCheckPayWay(cxyPayInfo.getMoney(), new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                // The progress dialog is dismissed before branching, so it does not stay on top of
                // the cashier dialog or the closed-payment toast.
                CxyProgressDialogUtil.dismissDialog();
                switchPay(activity, (String) obj, cxyPayInfo);
            }

            @Override
            public void onFailed(Object obj) {
                CxyProgressDialogUtil.dismissDialog();
                // Uses the captured listener argument rather than mPayListener; at this point both
                // refer to the same object. The failure payload is cast to String.
                listener.onFailed((String) obj);
            }
        });
    }

    /**
     * Parses the reply with parsePayModeInfo. A PAY_WAY_CLOSE status only shows a toast and
     * returns, so the pay listener gets no callback in that case. Otherwise the whole bean goes to
     * the cashier dialog.
     */
    private static void switchPay(Activity activity, String result, CxyPayInfo cxyPayInfo) {
        PayWayInfoBean payWayInfoBean = ParseUtil.parsePayModeInfo(result);
        if(payWayInfoBean.getPayStatus() == PayWayInfoBean.PAY_WAY_CLOSE){
            SdkUtil.toast(activity, ResourceUtil.getString("pay_closed"));
            return;
        }
        enterSelectPayWayDlg(activity, cxyPayInfo, payWayInfoBean);
    }


    /**
     * Uses parsePayWayInfoBean and branches on how many pay ways the server returned: exactly one
     * goes straight to the selection dialog, and any other count goes to the two-method check.
     */
    private static void switchPayway(Activity activity, String result, CxyPayInfo cxyPayInfo) {
        PayWayInfoBean payWayInfoBean = ParseUtil.parsePayWayInfoBean(result);
        if(payWayInfoBean.getPayStatus() == PayWayInfoBean.PAY_WAY_CLOSE){
            SdkUtil.toast(activity, ResourceUtil.getString("pay_closed"));
            return;
        }
        final CxyDiscountInfo cxyDiscountInfo = payWayInfoBean.getDiscountInfo();
        final ArrayList<PayWayInfo> cxyPayWayList = payWayInfoBean.getPayWayInfoList();
        // A single entry fixes the method: its class string chooses the display name, and its
        // numeric id becomes the pay way as text, e.g. id 3 becomes "3".
        if(cxyPayWayList.size() == 1){
            PayWayInfo payWayInfo = cxyPayWayList.get(0);

            switch (payWayInfo.getPayWayClass()){
                case "sdkalipay"://支付宝支付
                    cxyPayInfo.setPayName("支付宝");
                    cxyPayInfo.setPayWay(String.valueOf(payWayInfo.getPayWayId()));
                    enterSelectPayWayDlg(activity, cxyPayInfo, cxyDiscountInfo, cxyPayWayList);
                    break;
                case "sdkwxpay"://微信支付
                    cxyPayInfo.setPayName("微信");
                    cxyPayInfo.setPayWay(String.valueOf(payWayInfo.getPayWayId()));
                    enterSelectPayWayDlg(activity, cxyPayInfo, cxyDiscountInfo, cxyPayWayList);
                    break;
                case "analogpay":
                    cxyPayInfo.setPayName("模拟支付");
                    cxyPayInfo.setPayWay(String.valueOf(payWayInfo.getPayWayId()));
                    enterSelectPayWayDlg(activity, cxyPayInfo, cxyDiscountInfo, cxyPayWayList);
                    break;
                // An unrecognised class string shows a toast and opens no dialog.
                default:
                    SdkUtil.toast(activity, ResourceUtil.getString("invalid_pay_params"));
                    break;
            }
        }else {
            // Zero serves as the not-found value for both ids, so the else-if below treats an id
            // of 0 as missing.
            int aliPayId = 0;
            int wxPayId = 0;
            boolean haveAliPayWay = false;
            boolean haveWeChatPayWay = false;
            for (int i = 0; i < cxyPayWayList.size(); i++) {
                PayWayInfo payWayInfo = cxyPayWayList.get(i);
                if (TextUtils.equals(payWayInfo.getPayWayClass(), "sdkalipay")) {
                    aliPayId = payWayInfo.getPayWayId();
                    haveAliPayWay = true;
                } else if (TextUtils.equals(payWayInfo.getPayWayClass(), "sdkwxpay")) {
                    wxPayId = payWayInfo.getPayWayId();
                    haveWeChatPayWay = true;
                }
            }

            // Requires exactly two entries, one Alipay and one WeChat. For example, Alipay, WeChat
            // and analogpay give size 3, so a toast is shown. If both are present but either id is
            // 0, neither branch runs and nothing is shown.
            if(!haveAliPayWay || !haveWeChatPayWay || cxyPayWayList.size() !=2){
                SdkUtil.toast(activity, ResourceUtil.getString("invalid_pay_params"));
            }else if(wxPayId != 0 && aliPayId != 0){
                enterSelectPayWayDlg(activity, cxyPayInfo, payWayInfoBean);
            }
        }
    }

    /**
     * Cashier variant: passes the order under "payInfo" and the parsed bean under "payWayInfo",
     * then shows it with the tag "cashierDeskDlg".
     */
    private static void enterSelectPayWayDlg(Activity activity, CxyPayInfo cxyPayInfo,  PayWayInfoBean payWayInfoBean) {
        CashierDeskDlg cashierDeskDlg = new CashierDeskDlg();
        Bundle bundle = new Bundle();
        bundle.putSerializable("payInfo", cxyPayInfo);
        bundle.putParcelable("payWayInfo", payWayInfoBean);
        cashierDeskDlg.setArguments(bundle);
        FragmentManagerDlgUtils.showDialog(activity.getFragmentManager(),cashierDeskDlg, "cashierDeskDlg");
    }

    /**
     * Selection variant: passes the method list, the order and the discount info separately, and
     * shows them under the tag "selectPayDlg".
     */
    private static void enterSelectPayWayDlg(Activity activity, CxyPayInfo cxyPayInfo, CxyDiscountInfo cxyDiscountInfo, ArrayList<PayWayInfo> cxyPayWayList) {
        CxySelectPayDlg cxySelectPayDlg  = new CxySelectPayDlg();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("PayWayInfoList", cxyPayWayList);
        bundle.putSerializable("payInfo", cxyPayInfo);
        bundle.putParcelable("discountInfo", cxyDiscountInfo);
        cxySelectPayDlg.setArguments(bundle);
        FragmentManagerDlgUtils.showDialog(activity.getFragmentManager(),cxySelectPayDlg, "selectPayDlg");
    }
}
