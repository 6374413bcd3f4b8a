/*
 * Static builders that pick a screen rectangle and return a configured, not yet shown popup. Most
 * of them first try one rect calculator and switch to another when the first one's gravity is
 * DROP_DOWN. The tip dialogs get a title, a message, a cancel button with no listener and a
 * positive button tied to the caller's listener. The other builders only choose the rectangle and
 * construct the specific dialog class, which fills its own content.
 */
package com.drarinor.integrate.redpacket.dlg;

import android.content.Context;

import com.drarinor.integrate.redpacket.common.dlg.EnvTipsDlg;
import com.drarinor.gamecenter.sdk.envelopes.dlg.OnDialogClickListener;
import com.drarinor.integrate.redpacket.common.rect.DlgGravity;
import com.drarinor.integrate.redpacket.common.rect.DlgRectCal;
import com.drarinor.integrate.redpacket.common.rect.DlgRectCalFactory;

import java.util.Locale;

public class EnvDlgFactory {

    /**获取切换账号对话框*/
    public static EnvTipsDlg getSwitchAccountDlg(Context context, OnDialogClickListener dialogClickListener){
        // Start from getRectCal40. If its rect resolves to DROP_DOWN for this context, use
        // getRectCal75 instead. The switch-account, open and bind builders below all repeat this
        // choice.
        DlgRectCal rectCal = DlgRectCalFactory.getRectCal40(context);
        if (rectCal.getRect().getGravity(context).equals(DlgGravity.DROP_DOWN)) {
            rectCal = DlgRectCalFactory.getRectCal75(context);
        }
        EnvTipsDlg dlg = new EnvTipsDlg(context, rectCal.getRect());
        dlg.setTitle("切换账号");
        dlg.setMsg("您将退出当前角色重新登录");
        dlg.setNegativeButton("取消", null);
        dlg.setPositiveButton("确定", dialogClickListener);
        return dlg;
    }


    /**获取打开微信对话框*/
    public static EnvTipsDlg getOpenWxDlg(Context context, OnDialogClickListener dialogClickListener){
        DlgRectCal rectCal = DlgRectCalFactory.getRectCal40(context);
        if (rectCal.getRect().getGravity(context).equals(DlgGravity.DROP_DOWN)) {
            rectCal = DlgRectCalFactory.getRectCal75(context);
        }
        EnvTipsDlg dlg = new EnvTipsDlg(context, rectCal.getRect());
        dlg.setTitle("微信绑定");
        dlg.setMsg("您是否要打开微信\n每个微信只能绑定一个账号");
        dlg.setNegativeButton("取消", null);
        dlg.setPositiveButton("确定", dialogClickListener);
        return dlg;
    }

    /**获取绑定微信对话框*/
    public static EnvTipsDlg getBindingWxDlg(Context context, OnDialogClickListener dialogClickListener){
        DlgRectCal rectCal = DlgRectCalFactory.getRectCal40(context);
        if (rectCal.getRect().getGravity(context).equals(DlgGravity.DROP_DOWN)) {
            rectCal = DlgRectCalFactory.getRectCal75(context);
        }
        EnvTipsDlg dlg = new EnvTipsDlg(context, rectCal.getRect());
        dlg.setTitle("通知");
        dlg.setMsg("绑定微信账号才能兑换红包哦~\n每个微信只能绑定一个账号");
        dlg.setNegativeButton("取消", null);
        dlg.setPositiveButton("绑定", dialogClickListener);
        return dlg;
    }

    /**获取打开支付宝对话框*/
    public static EnvTipsDlg getOpenAliPayDlg(Context context, OnDialogClickListener dialogClickListener){
        DlgRectCal rectCal = DlgRectCalFactory.getRectCal40(context);
        if (rectCal.getRect().getGravity(context).equals(DlgGravity.DROP_DOWN)) {
            rectCal = DlgRectCalFactory.getRectCal75(context);
        }
        EnvTipsDlg dlg = new EnvTipsDlg(context, rectCal.getRect());
        dlg.setTitle("支付宝绑定");
        dlg.setMsg("您是否要打开支付宝\n每个支付宝只能绑定一个账号");
        dlg.setNegativeButton("取消", null);
        dlg.setPositiveButton("打开", dialogClickListener);
        return dlg;
    }

    /**获取绑定支付宝对话框*/
    public static EnvTipsDlg showBindingAlipayDlg(Context context, OnDialogClickListener dialogClickListener){
        DlgRectCal rectCal = DlgRectCalFactory.getRectCal40(context);
        if (rectCal.getRect().getGravity(context).equals(DlgGravity.DROP_DOWN)) {
            rectCal = DlgRectCalFactory.getRectCal75(context);
        }
        EnvTipsDlg dlg = new EnvTipsDlg(context, rectCal.getRect());
        dlg.setTitle("通知");
        dlg.setMsg("绑定支付宝账号才能兑换红包~\n每个支付宝只能绑定一个账号");
        dlg.setNegativeButton("取消", null);
        dlg.setPositiveButton("绑定", dialogClickListener);
        return dlg;
    }

    /**获取兑换激活码确认对话框*/
    public static EnvTipsDlg showReceiveConfirmDlg(Context context, String money, OnDialogClickListener dialogClickListener) {
        // This confirmation keeps getRectCal40 even when its gravity is DROP_DOWN, unlike the
        // other tip dialogs.
        DlgRectCal rectCal = DlgRectCalFactory.getRectCal40(context);
        EnvTipsDlg dlg = new EnvTipsDlg(context, rectCal.getRect());
        dlg.setTitle("通知");
        // money is inserted as given through %s. The caller supplies it already formatted for
        // display.
        dlg.setMsg(String.format(Locale.CHINA,"兑换该激活码将消耗%s元红包，消耗的红包无法提现，是否确认兑换",money));
        dlg.setNegativeButton("取消", null);
        dlg.setPositiveButton("兑换", dialogClickListener);
        return dlg;
    }


    /**
     * 获取活动规则对话框
     */
    public static EnvRoleDlg getRoleDlg(Context context) {
        // The rule and share dialogs start from getRectCal0 and fall back to getRectCal35 under
        // DROP_DOWN.
        DlgRectCal rectCal = DlgRectCalFactory.getRectCal0(context);
        if (rectCal.getRect().getGravity(context).equals(DlgGravity.DROP_DOWN)){
            rectCal = DlgRectCalFactory.getRectCal35(context);
        }
        return new EnvRoleDlg(context, rectCal.getRect());
    }

    /**
     * 获取分享对话框
     */
    public static EnvShareDlg getShareDlg(Context context) {
        DlgRectCal rectCal = DlgRectCalFactory.getRectCal0(context);
        if (rectCal.getRect().getGravity(context).equals(DlgGravity.DROP_DOWN)){
            rectCal = DlgRectCalFactory.getRectCal35(context);
        }
        return new EnvShareDlg(context, rectCal.getRect());
    }

    /**
     * 获取兑换对话框
     */
    public static EnvConversionDlg getConversionDlg(Context context) {
        // The cash-out dialog starts from getRectCal0 but falls back to getRectCal75, not
        // getRectCal35.
        DlgRectCal rectCal = DlgRectCalFactory.getRectCal0(context);
        if (rectCal.getRect().getGravity(context).equals(DlgGravity.DROP_DOWN)){
            rectCal = DlgRectCalFactory.getRectCal75(context);
        }
        return new EnvConversionDlg(context, rectCal.getRect());
    }

    /**
     * 获取钱包对话框
     */
    public static EnvWalletDlg getWalletDlg(Context context) {
        // The wallet dialog uses the same getRectCal40 to getRectCal75 choice as the tip dialogs.
        DlgRectCal rectCal = DlgRectCalFactory.getRectCal40(context);
        if (rectCal.getRect().getGravity(context).equals(DlgGravity.DROP_DOWN)){
            rectCal = DlgRectCalFactory.getRectCal75(context);
        }
        return new EnvWalletDlg(context, rectCal.getRect());
    }
}
