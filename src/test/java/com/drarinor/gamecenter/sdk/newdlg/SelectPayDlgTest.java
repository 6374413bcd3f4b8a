/*
 * Shows both pay-way dialogs with the stub server behind them. CxySelectPayDlg gets its pay ways,
 * order info and optional discount through Bundle arguments, and a tap on a row places a unified
 * order for that way. CxySelectPayNewDlg gets a parsed PayWayInfoBean, applies the first usable
 * coupon, recomputes the amount when a coupon is picked, and orders the checked way when
 * confirmed. The test also sends an order answer without order_id to a temporary pay listener,
 * then runs a PayWayInfoBean through a Parcel. The static pay listener and the base URL are
 * swapped for one step and restored in a finally block.
 */
package com.drarinor.gamecenter.sdk.newdlg;

import static com.drarinor.SdkHarness.click;
import static com.drarinor.SdkHarness.find;
import static com.drarinor.SdkHarness.server;
import static com.drarinor.SdkHarness.text;
import static com.drarinor.SdkHarness.view;
import static com.drarinor.SdkHarness.waitUntil;
import static com.drarinor.integrate.StartPayTest.login;
import static com.drarinor.integrate.StartPayTest.payPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarinor.SdkHarness;
import com.drarinor.gamecenter.sdk.bean.CxyPayInfo;
import com.drarinor.gamecenter.sdk.bean.PayWayInfoBean;
import com.drarinor.gamecenter.sdk.listener.CxySdkPayListener;
import com.drarinor.gamecenter.sdk.matrix.CxyPayInstance;
import com.drarinor.gamecenter.sdk.net.HttpConstant;
import com.drarinor.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.drarinor.gamecenter.sdk.utils.ParseUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** CxySelectPayDlg and CxySelectPayNewDlg list the pay ways, apply discount and coupon, and order the chosen way. */
@RunWith(RobolectricTestRunner.class)
public class SelectPayDlgTest {

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    @Test
    public void bothScreensOrderTheChosenWay() {
        Activity game = SdkHarness.initSdk();
        login(game, "select01", "abc12345");

        // the old screen: discount line, ways listed last first, a tap orders that way
        PayWayInfoBean ways = ParseUtil.parsePayWayInfoBean("{pay_status:1, discount_info:{discount_ratio:'0.85', amount:'1999'},"
                + " payway_info:[{pay_way_class:'sdkalipay', pay_way_id:31, name:'支付宝支付', icon:''},"
                + " {pay_way_class:'sdkwxpay', pay_way_id:32, name:'微信支付', icon:''}]}");
        Bundle args = new Bundle();
        args.putParcelableArrayList("PayWayInfoList", ways.getPayWayInfoList());
        // The order info carries 2352 fen.
        args.putSerializable("payInfo", payInfo("D1", 2352));
        args.putParcelable("discountInfo", ways.getDiscountInfo());
        CxySelectPayDlg old = new CxySelectPayDlg();
        old.setArguments(args);
        FragmentManagerDlgUtils.showDialog(game.getFragmentManager(), old, "selectPayDlg");
        // The shown amount is the server's 1999 fen (19.99元), not 2352 × 0.85 = 1999.2.
        assertEquals("本次支付享 8.5 折优惠，折后金额：19.99元", text("cxy_pay_discount_ratio"));
        List<View> rows = rows("ll_pay_way");
        assertEquals("微信支付", label(rows.get(0), "tv_pay_way"));
        // WeChat, second in the JSON, is listed first and carries the recommend tag.
        assertEquals(View.VISIBLE, rows.get(0).findViewById(id("tv_recommend")).getVisibility());
        assertEquals("支付宝支付", label(rows.get(1), "tv_pay_way"));
        rows.get(0).performClick();
        String first = placed(game, 1);
        // pay_way carries the pay_way_id of the tapped row, here WeChat's 32.
        assertEquals("32", server.order(first).get("pay_way"));
        assertEquals("D1", server.order(first).get("game_order_id"));
        // The submit request that follows names the payment type as WXPAY.
        waitUntil(() -> "WXPAY".equals(server.submits().get(server.submits().size() - 1).get("payment_type")));

        // the new screen: the first usable coupon is taken, a discount coupon from the picker multiplies
        PayWayInfoBean bean = ParseUtil.parsePayModeInfo("{pay_status:1, coupon_status:1, coupons:["
                + "{coupon_id:'C3', coupon_type:1, money:'1000', status:0, valid_end_time:'4102444800'},"
                + "{coupon_id:'C1', coupon_type:1, money:'500', status:1, valid_end_time:'4102444800'},"
                + "{coupon_id:'C2', coupon_type:2, discount_ratio:'0.8', status:1, valid_end_time:'4102444800'}],"
                + " payway_info:[{pay_way_id:32, name:'微信支付'}, {pay_way_id:31, name:'支付宝支付'}, {pay_way_id:40, name:'模拟充值'}]}");
        args = new Bundle();
        args.putSerializable("payInfo", payInfo("D2", 3000));
        args.putParcelable("payWayInfo", bean);
        CxySelectPayNewDlg dlg = new CxySelectPayNewDlg();
        dlg.setArguments(args);
        FragmentManagerDlgUtils.showDialog(game.getFragmentManager(), dlg, "selectPayNewDlg");
        assertEquals("¥30", text("cxy_sp_price"));
        assertEquals("¥5", text("cxy_sp_coupon"));
        // The price is 3000 fen, shown as ¥30. C1's 500 is taken off automatically: 30 − 5 = 25.
        assertEquals("¥25", text("cxy_sp_amount"));
        rows = rows("cxy_sp_payway");
        assertEquals("模拟充值", label(rows.get(0), "tv_pay_way"));
        assertEquals("微信支付", label(rows.get(1), "tv_pay_way"));
        // The third row starts out checked.
        assertTrue(((CheckBox) rows.get(2).findViewById(id("cb_pay_checkBox"))).isChecked());

        click("cxy_sp_coupon_layout");
        // The picker lists the two usable coupons, and index 1 is C2.
        waitUntil(() -> ((ViewGroup) view("cxy_coupon_container")).getChildCount() == 2);
        ((ViewGroup) find("cxy_coupon_container")).getChildAt(1).findViewById(id("cxy_coupon_item_use")).performClick();
        waitUntil(() -> find("cxy_coupon_container") == null);
        assertEquals("8折", text("cxy_sp_coupon"));
        // The discount replaces C1 and is not stacked on it: 30 × 0.8 = 24, not 25 × 0.8 = 20.
        assertEquals("¥24", text("cxy_sp_amount"));

        rows.get(1).performClick();
        // Pay-way rows are single choice, so tapping the second row clears the third.
        assertFalse(((CheckBox) rows.get(2).findViewById(id("cb_pay_checkBox"))).isChecked());
        click("cxy_sp_confirm");
        String second = placed(game, 2);
        Map<String, String> order = server.order(second);
        assertEquals("32", order.get("pay_way"));
        assertEquals("C2", order.get("coupon_id"));
        // The order gets the chosen coupon, while order_rmb stays at the undiscounted 3000 fen.
        assertEquals("3000", order.get("order_rmb"));
        assertNull(find("cxy_sp_confirm"));

        // an order answer without order_id: the pay listener hears a failure
        final List<String> heard = new ArrayList<>();
        // The static listener is kept so the finally block can put it back for later steps.
        CxySdkPayListener listener = CxyPayInstance.mPayListener;
        CxyPayInstance.mPayListener = new CxySdkPayListener() {
            @Override
            public void onSuccess() {
                heard.add("paid");
            }

            @Override
            public void onFailed(String info) {
                heard.add("failed");
            }
        };
        String url = HttpConstant.getInstance().getCxyUrl();
        // the submit address answers {"status":1} and nothing else
        HttpConstant.getInstance().setCxyUrl(url + "/v1/doSubmitData.php?to=");
        try {
            args = new Bundle();
            args.putParcelableArrayList("PayWayInfoList", ways.getPayWayInfoList());
            // No discountInfo is passed this time, so the old dialog is shown without a discount.
            args.putSerializable("payInfo", payInfo("D3", 2352));
            old = new CxySelectPayDlg();
            old.setArguments(args);
            FragmentManagerDlgUtils.showDialog(game.getFragmentManager(), old, "selectPayDlg");
            rows("ll_pay_way").get(0).performClick();
            // The failure reaches the temporary listener and the pay-way screen closes.
            waitUntil(() -> heard.contains("failed") && find("tv_pay_way") == null);
        } finally {
            HttpConstant.getInstance().setCxyUrl(url);
            CxyPayInstance.mPayListener = listener;
        }

        // through a parcel, as between screens: the panel setting, tag and pay way come back
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(ParseUtil.parsePayModeInfo("{pay_status:1, panel_show:1,"
                + " payway_info:[{pay_way:'alt', pay_way_id:7, name:'Alt', tag:'荐'}]}"), 0);
        // Reading has to start from the beginning of the parcel, so the position is reset after
        // writing.
        parcel.setDataPosition(0);
        PayWayInfoBean copy = parcel.readParcelable(PayWayInfoBean.class.getClassLoader());
        assertEquals(1, copy.getPanelShow());
        assertEquals("荐", copy.getPayWayInfoList().get(0).getTag());
        assertEquals("alt", copy.getPayWayInfoList().get(0).getPayWay());
    }

    /**
     * money is in fen, and the other fields are fixed values the order requests need.
     */
    private static CxyPayInfo payInfo(String orderId, int fen) {
        CxyPayInfo info = new CxyPayInfo();
        info.setOrderId(orderId);
        info.setProductId(1001);
        info.setProductName("元宝");
        info.setMoney(fen);
        info.setServerId("s1");
        info.setRoleId("r1");
        return info;
    }

    /** Waits for the n-th order, checks the pay page opened for it and the screen closed. */
    private static String placed(Activity game, int n) {
        // Waits for exactly n unified orders and for the pay-way rows to leave the screen, so an
        // earlier order can't satisfy the wait.
        waitUntil(() -> server.requests("/v1/doUnifiedOrder.php").size() == n && find("tv_pay_way") == null);
        payPage(game, server.lastOrderId());
        return server.lastOrderId();
    }

    /** The pay way rows of the list, dividers left out. */
    private static List<View> rows(String list) {
        // Children that are not ViewGroups are the dividers, so only ViewGroup children count as
        // rows.
        ViewGroup group = (ViewGroup) view(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ViewGroup) {
                rows.add(group.getChildAt(i));
            }
        }
        return rows;
    }

    private static int id(String name) {
        // Resolves ids through any tv_pay_way view, so a pay-way screen must be showing when it is
        // called, including behind the coupon picker.
        View any = view("tv_pay_way");
        return any.getResources().getIdentifier(name, "id", any.getContext().getPackageName());
    }

    private static String label(View row, String name) {
        // Assumes the named view is a TextView.
        return ((TextView) row.findViewById(id(name))).getText().toString();
    }
}
