/*
 * Validates pay parameters and role-data parameters. On failure it returns false and shows a toast
 * naming the problem. The checks run in the order written and stop at the first failure, so each
 * call shows at most one message. "Empty" means null or zero length, as tested by
 * TextUtils.isEmpty. The stricter numeric checks on money and on the creation timestamp apply only
 * when CXYPyComponent reports simulate mode.
 */
package com.drarinor.integrate.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.drarinor.integrate.bean.PayParams;
import com.drarinor.integrate.bean.SubmitExtraDataParams;
import com.drarinor.integrate.manager.CXYPyComponent;

import java.util.regex.Pattern;

public class ParamsCheckoutUtils {

    /**
     * Returns true only when every required field is non-empty; with a null activity, failures
     * produce no toast.
     */
    public static boolean checkoutPay(final Activity activity, PayParams params) {
        if (params == null) {
            showToast(activity, "cxy_pay error: 支付参数错误！");
            return false;
        }

        if (check(params.getOrderId())) {
            showToast(activity, "cxy_pay error: 订单号不能为空！");
            return false;
        }
        if (check(params.getProductId())) {
            showToast(activity, "cxy_pay error: 商品ID不能为空！");
            return false;
        }
        if (check(params.getProductName())) {
            showToast(activity, "cxy_pay error: 商品名称不能为空！");
            return false;
        }
        if (check(params.getProductDesc())) {
            showToast(activity, "cxy_pay error: 商品描述不能为空！");
            return false;
        }

        // In simulate mode money must parse as an int: "600" passes, while "6.00" or a value above
        // Integer.MAX_VALUE fails. A null money also throws NumberFormatException here, so it gets
        // the integer message rather than the empty one.
        if (CXYPyComponent.getInstance().isSimulate()) {
            try {
                Integer.parseInt(params.getMoney());
            } catch (NumberFormatException ex) {
                showToast(activity, "cxy_pay error: 订单金额请传入整数字符串！");
                return false;
            }
        }

        if (check(params.getMoney())) {
            showToast(activity, "cxy_pay error: 订单金额不能为空！");
            return false;
        }

        if (check(params.getServerId())) {
            showToast(activity, "cxy_pay error: 服务器ID不能为空！");
            return false;
        }
        if (check(params.getServerName())) {
            showToast(activity, "cxy_pay error: 服务器名称不能为空！");
            return false;
        }
        if (check(params.getRoleId())) {
            showToast(activity, "cxy_pay error: 角色ID不能为空！");
            return false;
        }
        if (check(params.getRoleName())) {
            showToast(activity, "cxy_pay error: 角色名不能为空！");
            return false;
        }
        if (check(params.getRoleLevel())) {
            showToast(activity, "cxy_pay error: 角色等级不能为空！");
            return false;
        }
        if (check(params.getRoleVIPLevel())) {
            showToast(activity, "cxy_pay error: 角色VIP等级不能为空！");
            return false;
        }
        if (check(params.getRoleParty())) {
            showToast(activity, "cxy_pay error: 角色阵营不能为空！");
            return false;
        }
        if (check(params.getRoleBalance())) {
            showToast(activity, "cxy_pay error: 角色游戏币余额不能为空！");
            return false;
        }

        return true;
    }


    public static boolean checkoutSetData(final Activity activity, SubmitExtraDataParams params) {
        if (params == null) {
            showToast(activity, "cxy_setData error: 提交信息参数错误！");
            return false;
        }
        // Only submit types 1 through 4 are accepted.
        if (params.getSubmitType() != 1
                && params.getSubmitType() != 2
                && params.getSubmitType() != 3
                && params.getSubmitType() != 4
                ) {
            showToast(activity, "cxy_setData error: 上传数据类型错误，请查看文档！");
            return false;
        }
        if (check(params.getServerId())) {
            showToast(activity, "cxy_setData error: 服务器ID不能为空！");
            return false;
        }
        if (check(params.getServerName())) {
            showToast(activity, "cxy_setData error: 服务器名称不能为空！");
            return false;
        }
        if (check(params.getRoleId())) {
            showToast(activity, "cxy_setData error: 角色ID不能为空！");
            return false;
        }
        if (check(params.getRoleName())) {
            showToast(activity, "cxy_setData error: 角色名不能为空！");
            return false;
        }
        if (check(params.getRoleLevel())) {
            showToast(activity, "cxy_setData error: 角色等级不能为空！");
            return false;
        }
        if (check(params.getRoleVIPLevel())) {
            showToast(activity, "cxy_setData error: 角色VIP等级不能为空！");
            return false;
        }
        if (check(params.getRoleBalance())){
            showToast(activity, "cxy_setData error: 角色游戏币余额不能为空！");
            return false;
        }
        if (check(params.getSociety())) {
            showToast(activity, "cxy_setData error: 角色阵营不能为空！");
            return false;
        }
        if (check(params.getrExInfo())) {
            showToast(activity, "cxy_setData error: 角色创建时间不能为空！");
            return false;
        }
        // Matches an optional minus sign, then a non-zero digit, then any digits: "123456" and
        // "-5" match, but "0" and "017" do not.
        String regex = "^-?[1-9]\\d*$";
        boolean isNumber = Pattern.matches(regex, params.getrExInfo());
        // The match is computed in every mode but causes a rejection only in simulate mode.
        if (!isNumber && CXYPyComponent.getInstance().isSimulate()) {
            showToast(activity, "cxy_setData error: 角色创建时间请输入时间戳！");
            return false;
        }
        return true;
    }

    /**
     * Toasts must be shown on the UI thread, so the call is posted there; a null activity skips
     * the toast.
     */
    private static void showToast(final Activity context, final String msg) {
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * True means the value is missing, i.e. null or ""; a whitespace-only string counts as
     * present.
     */
    private static boolean check(String value) {
        return TextUtils.isEmpty(value);
    }
}
