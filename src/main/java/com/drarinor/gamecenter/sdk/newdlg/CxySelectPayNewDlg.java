/*
 * Presents a checkout dialog that shows a product's price, applies a coupon or a server-side
 * discount to work out the amount due, lets the player pick a payment method and then places the
 * order. onCreate reads the pay info and payment-way bundle from the arguments and sorts the
 * methods, and onCreateView derives the three price fields, builds one selectable row per method
 * and wires the listeners. The fields mProductPrice, mCouponPrice and mPaymentPrice are shared by
 * onCreateView, onCouponSelected and the coupon picker callback, so each coupon choice recomputes
 * the amount due from mProductPrice. Confirming calls payOrder, which creates the order remotely,
 * reports it through submitPay, may open an H5 payment page, and then dismisses every dialog in
 * the fragment manager.
 */
package com.drarinor.gamecenter.sdk.newdlg;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarinor.gamecenter.sdk.action.UserAction;
import com.drarinor.gamecenter.sdk.action.UserActionListener;
import com.drarinor.gamecenter.sdk.activity.H5WebActivity;
import com.drarinor.gamecenter.sdk.bean.CxyCouponBean;
import com.drarinor.gamecenter.sdk.bean.CxyPayInfo;
import com.drarinor.gamecenter.sdk.bean.PayWayInfo;
import com.drarinor.gamecenter.sdk.bean.PayWayInfoBean;
import com.drarinor.gamecenter.sdk.bean.SubmitDataBean;
import com.drarinor.gamecenter.sdk.listener.CxyCouponSelectListener;
import com.drarinor.gamecenter.sdk.matrix.CxyPayInstance;
import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;
import com.drarinor.gamecenter.sdk.utils.CxyProgressDialogUtil;
import com.drarinor.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.drarinor.gamecenter.sdk.utils.LogUtil;
import com.drarinor.gamecenter.sdk.utils.ParseUtil;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;
import com.drarinor.gamecenter.sdk.utils.UserAccountUtil;
import com.drarinor.gamecenter.sdk.view.SelectPayLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择充值界面
 */
public class CxySelectPayNewDlg extends BaseDialogFragment {

    /**
     * payInfo is written to before it is sent with the order: the coupon id and the pay way are
     * both set on it here.
     */
    private CxyPayInfo payInfo;
    private ArrayList<PayWayInfo> payWayList;
    private PayWayInfoBean payWayInfoBean;

    private TextView mProductPriceTv;
    private TextView mProductCouponTv;
    private TextView mProductPaymentTv;

    /**
     * Rows are kept in the order they were added, which is descending payWayId; the confirm and
     * row-click listeners scan this list to find or set the checked row.
     */
    private ArrayList<SelectPayLayout> mPayLayoutList;

    /**
     * Prices here are in currency units, already divided by 100 from the cent values in payInfo
     * and the bean.
     */
    private float mProductPrice;
    private float mCouponPrice;
    /**
     * The amount due after a coupon or discount; onCouponSelected clamps it so it never goes below
     * zero.
     */
    private float mPaymentPrice;

    /**
     * Set by the confirm listener to "WXPAY" for pay way "32" and "ALIPAY" for any other way, and
     * read by submitPay.
     */
    private String paymentType;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payInfo = (CxyPayInfo) getArguments().getSerializable("payInfo");
        payWayInfoBean = getArguments().getParcelable("payWayInfo");
        payWayList = payWayInfoBean.getPayWayInfoList();
        // Sorts ascending by payWayId, so ids 32 and 1 become [1, 32]; onCreateView then walks the
        // list backwards to add the rows.
        Collections.sort(payWayList, new Comparator<PayWayInfo>() {
            @Override
            public int compare(PayWayInfo o1, PayWayInfo o2) {
                return o1.getPayWayId() - o2.getPayWayId();
            }
        });
        mPayLayoutList = new ArrayList<SelectPayLayout>(payWayList.size());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(ResourceUtil.getColor("cxy_transparent"));
        View view = inflater.inflate(ResourceUtil.getLayout("cxy_user_select_new_pay"), container);

        ImageButton imgBack = (ImageButton) view.findViewById(ResourceUtil.getId("cxy_sp_back"));
        imgBack.setOnClickListener(closeDlgListener);

        TextView tvConfirmPay = (TextView) view.findViewById(ResourceUtil.getId("cxy_sp_confirm"));
        tvConfirmPay.setOnClickListener(onConfirmClickListener);

        // These views must be looked up before the coupon auto-select below, because
        // onCouponSelected writes into mProductCouponTv and mProductPaymentTv.
        mProductPriceTv = (TextView) view.findViewById(ResourceUtil.getId("cxy_sp_price"));
        mProductPaymentTv = (TextView) view.findViewById(ResourceUtil.getId("cxy_sp_amount"));
        mProductCouponTv = (TextView) view.findViewById(ResourceUtil.getId("cxy_sp_coupon"));

        TextView productName = (TextView) view.findViewById(ResourceUtil.getId("cxy_sp_product_name"));
        productName.setText(payInfo.getProductName());

        TextView jumpTv = (TextView) view.findViewById(ResourceUtil.getId("cxy_sp_jump"));
        RelativeLayout couponLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId("cxy_sp_coupon_layout"));

        // The amount is in cents, so 1999 becomes 19.99, and both the product price and the
        // payment price start at that value.
        float money = payInfo.getMoney() / 100.0F;
        mPaymentPrice = mProductPrice = money;
        mProductPriceTv.setText(beautifyText(money, false));

        // A coupon status of 1 shows the coupon row; any other value hides it.
        if (payWayInfoBean.getCouponStatus() == 1) {
            ArrayList<CxyCouponBean> couponBeans = payWayInfoBean.getCoupons();
            if (couponBeans != null && couponBeans.size() > 0) {
                // The row opens the coupon picker only when the coupon list is non-empty.
                couponLayout.setOnClickListener(onCouponLayoutClickListener);
                // Each unusable coupon before the first one with status 1 sets the hint to "无可用>".
                // If a usable one is found, the hint becomes ">" and that coupon is applied; if
                // none is found, the hint stays "无可用>".
                for (int i = 0; i < couponBeans.size(); i++) {
                    if (couponBeans.get(i).getStatus() == 1) {
                        // 如果有可用优惠券，则自动选中第1个可用的优惠券
                        jumpTv.setText(">");
                        onCouponSelected(couponBeans.get(i));
                        break;
                    } else {
                        jumpTv.setText("无可用>");
                    }
                }
            }
        } else {
            couponLayout.setVisibility(View.GONE);
        }

        TextView discountTv = (TextView) view.findViewById(ResourceUtil.getId("cxy_sp_discount_tv"));
        // This runs after the coupon auto-select, so a discount amount replaces any coupon-based
        // payment price, hides the coupon row and drops the coupon from the order.
        if (payWayInfoBean.getDiscountInfo() != null) {
            couponLayout.setVisibility(View.GONE);
            payInfo.setCouponId("");
            discountTv.setVisibility(View.VISIBLE);
            // A ratio string such as "0.85" times 10 gives 8.5, shown as "本次支付享 8.5 折优惠". The
            // "#.##" pattern drops trailing zeros, so "0.8" shows as 8.
            float discount = Float.parseFloat(payWayInfoBean.getDiscountInfo().getDiscountRatio());
            discount = discount * 10.0f;
            String content = "本次支付享 %s 折优惠";
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            discountTv.setText(String.format(content, decimalFormat.format(discount)));

            // The discount amount is in cents, so "8500" gives a payment price of 85.
            mPaymentPrice = Float.parseFloat(payWayInfoBean.getDiscountInfo().getDisCountAmount()) / 100;
        }

        // Shows the final amount whether or not a coupon or discount changed it.
        mProductPaymentTv.setText(beautifyText(mPaymentPrice, false));

        LinearLayout linearLayout = view.findViewById(ResourceUtil.getId("cxy_sp_payway"));
        // Walking backwards adds the highest id first. setTag records the index in the sorted
        // list, not the row's position in the layout.
        for (int i = payWayList.size() - 1; i >= 0; i--) {
            PayWayInfo payWayInfo = payWayList.get(i);
            SelectPayLayout selectPayLayout = new SelectPayLayout(getActivity());
            SdkUtil.log(String.valueOf(payWayInfo.getPayWayId()));
            selectPayLayout.setClickable(true);
            selectPayLayout.setTag(i);
            // The pay way is stored as the id string; the confirm listener reads it back and maps
            // "32" to WXPAY.
            selectPayLayout.setPayWay(String.valueOf(payWayInfo.getPayWayId()));
            selectPayLayout.setCheckBoxVisibility(View.VISIBLE);
            selectPayLayout.setOnClickListener(onPayLayoutClickListener);
            mPayLayoutList.add(selectPayLayout);

            // Names must match exactly. The Alipay row is pre-checked and marked recommended, so
            // confirming without tapping a row pays with it. Any unknown name gets the Alipay icon
            // but no button text.
            if (TextUtils.equals(payWayInfo.getName(), "微信支付")) {
                selectPayLayout.setImageId(ResourceUtil.getMipmap("cxy_wx_pay"));
                selectPayLayout.setBtnText(ResourceUtil.getString("cxy_wx_pay"));
            } else if (TextUtils.equals(payWayInfo.getName(), "支付宝支付")) {
                selectPayLayout.setImageId(ResourceUtil.getMipmap("cxy_ali_pay"));
                selectPayLayout.setBtnText(ResourceUtil.getString("cxy_ali_pay"));
                selectPayLayout.setRecommend(true);
                selectPayLayout.setCheckBoxStatus(true);
            } else if (TextUtils.equals(payWayInfo.getName(), "模拟充值")) {
                selectPayLayout.setImageVisible(View.INVISIBLE);
                selectPayLayout.setBtnText(ResourceUtil.getString("cxy_simulate_pay"));
            } else {
                selectPayLayout.setImageId(ResourceUtil.getMipmap("cxy_ali_pay"));
            }

            linearLayout.addView(selectPayLayout);

            // add divider
            if (i != 0) {
                // Adds a full-width divider 1dp high, with 8dp horizontal padding, after every row
                // except the last one added (index 0).
                int paddingDp = 8;
                int padding = SdkUtil.dip2px(getActivity(), paddingDp);
                int heightDp = 1;
                int height = SdkUtil.dip2px(getActivity(), heightDp);
                ImageView dividerView = new ImageView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                dividerView.setLayoutParams(params);
                dividerView.setPadding(padding, 0, padding, 0);
                dividerView.setImageResource(ResourceUtil.getColor("cxy_usersdk_divider"));
                linearLayout.addView(dividerView);
            }
        }
        return view;
    }

    /**
     * Applies the chosen coupon, or clears it when item is null, then refreshes the amount-due
     * text. A cent coupon whose value is zero or less leaves mPaymentPrice at its previous value.
     */
    private void onCouponSelected(CxyCouponBean item) {
        if (item != null) {
            payInfo.setCouponId(item.getCouponId());
            // Type 2 is a ratio coupon; every other type subtracts a cent amount. For example,
            // 1000 cents is 10.00 off, and zero or less leaves the price unchanged.
            if (item.getCouponType() != 2) {
                mCouponPrice = Float.parseFloat(item.getMoney()) / 100;
                if (mCouponPrice > 0) {
                    mPaymentPrice = mProductPrice - mCouponPrice;
                    mProductCouponTv.setText(beautifyText(mCouponPrice, false));
                }
            } else {
                // For a ratio coupon of "0.9", a price of 100 gives 90 due, and the coupon label
                // shows 9 followed by a small 折.
                float discount = Float.parseFloat(item.getDiscountRatio()) * 10;
                float ratio = Float.parseFloat(item.getDiscountRatio());
                mPaymentPrice = mProductPrice * ratio;
                mProductCouponTv.setText(beautifyText(discount, true));
            }
        } else {
            // A null item means the coupon was deselected. The price falls back to the bean's
            // discount amount if there is one, otherwise to the full product price.
            mProductCouponTv.setText("");
            payInfo.setCouponId("");
            if (payWayInfoBean.getDiscountInfo() != null) {
                mPaymentPrice = Float.parseFloat(payWayInfoBean.getDiscountInfo().getDisCountAmount()) / 100;
            } else {
                mPaymentPrice = mProductPrice;
            }
        }
        // For example, a price of 5.00 with a 1000-cent coupon gives -5.00, which is clamped to 0.
        if (mPaymentPrice < 0) {
            mPaymentPrice = 0;
        }
        mProductPaymentTv.setText(beautifyText(mPaymentPrice, false));
    }

    /**
     * Formats num with up to two decimals and shrinks the unit character to 12dp. With isDiscount
     * true, 8.5 becomes "8.5折" with 折 shrunk; otherwise a currency sign is prefixed and shrunk, so
     * 19.9 shows the sign followed by 19.9.
     */
    private Spannable beautifyText(float num, boolean isDiscount) {
        DecimalFormat decimalFormat = new DecimalFormat("#.##");

        Spannable spannable;
        String text;
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
        if (isDiscount) {
            text = decimalFormat.format(num) + "折";
            spannable = new SpannableString(text);
            spannable.setSpan(absoluteSizeSpan, text.length() - 1, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            text = Html.fromHtml("&yen") + decimalFormat.format(num);
            spannable = new SpannableString(text);
            spannable.setSpan(absoluteSizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Writes the chosen way into payInfo, shows a progress dialog on the host activity and
     * requests the order. Both callbacks dismiss the progress dialog and every dialog in this
     * fragment manager, so the checkout closes whether or not the order succeeded.
     */
    private void payOrder(final String payWay) {
        payInfo.setPayWay(payWay);
        CxyProgressDialogUtil.showProgressDialogUtil(CxySdkMatrix.getActivity());
        UserAction.doOrder(payInfo, new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    // The callback object is turned into a string and parsed as a JSON object.
                    JSONObject jsonObject = new JSONObject(String.valueOf(obj));
                    // "order_id" is required, and a missing one throws into the catch below,
                    // which reports the failure to the pay listener.
                    // "pay_url" is optional; the H5 page opens only when it is present.
                    String sdkOrder = jsonObject.getString("order_id");
                    submitPay(sdkOrder);
                    String payUrl = jsonObject.optString("pay_url", "");
                    if (!TextUtils.isEmpty(payUrl)) {
                        Intent intent = new Intent(CxySdkMatrix.getActivity(), H5WebActivity.class);
                        intent.putExtra("payUrl", payUrl);
                        intent.putExtra("orderId", sdkOrder);
                        intent.putExtra("payInfo", payInfo);
                        CxySdkMatrix.getActivity().startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendPayFailed(e.getMessage());
                }
                CxyProgressDialogUtil.dismissDialog();
                FragmentManagerDlgUtils.dismissAll(getFragmentManager());
            }

            @Override
            public void onFailed(Object obj) {
                // The failure text goes to the pay listener and is also shown as a toast.
                sendPayFailed((String) obj);
                SdkUtil.toast(CxySdkMatrix.getActivity(), (String) obj);
                CxyProgressDialogUtil.dismissDialog();
                FragmentManagerDlgUtils.dismissAll(getFragmentManager());
            }
        });
    }

    /**
     * Reports the created order with the SDK order id, the game's order id, the amount in cents as
     * stored in payInfo, paymentType and the logged-in user id. Its result is only logged or
     * toasted and does not affect the pay flow.
     */
    private void submitPay(String sdkOrderId) {
        SubmitDataBean submitDataBean = new SubmitDataBean();
        submitDataBean.setSubType(SubmitDataBean.PAY);
        submitDataBean.setOrderId(sdkOrderId);
        submitDataBean.setGameOrderId(payInfo.getOrderId());
        submitDataBean.setOrderMoney(payInfo.getMoney());
        submitDataBean.setPaymentType(paymentType);
        submitDataBean.setProductName(payInfo.getProductName());
        submitDataBean.setUserId(String.valueOf(UserAccountUtil.getLoginAccount().getId()));
        UserAction.submitData(submitDataBean, new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                LogUtil.i("submit pay success");
            }

            @Override
            public void onFailed(Object obj) {
                SdkUtil.toast(CxySdkMatrix.getActivity(), (String) obj);
            }
        });
    }

    /**
     * Passes the error through ParseUtil.responseError to the global pay listener, and shows a
     * toast instead when no listener is registered.
     */
    private void sendPayFailed(String err) {
        if (CxyPayInstance.mPayListener != null) {
            CxyPayInstance.mPayListener.onFailed(ParseUtil.responseError(err));
        } else {
            SdkUtil.toast(CxySdkMatrix.getActivity(), "mPayListener is null");
        }
    }

    /**
     * The back button reports "cancel" as a failure, then dismisses only this dialog.
     */
    View.OnClickListener closeDlgListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (CxyPayInstance.mPayListener != null) {
                CxyPayInstance.mPayListener.onFailed("cancel");
            }
            dismiss();
        }
    };

    /**
     * Places an order for each checked row. Because the row listener unchecks all other rows on
     * every tap, after any tap only the tapped row is checked.
     */
    View.OnClickListener onConfirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (SelectPayLayout layout : mPayLayoutList) {
                if (layout.isChecked()) {
                    payOrder(layout.getPayWay());
                    paymentType = TextUtils.equals(layout.getPayWay(), "32") ? "WXPAY" : "ALIPAY";
                }
            }
        }
    };

    /**
     * Checks the tapped row and unchecks every other row, giving single selection.
     */
    View.OnClickListener onPayLayoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof SelectPayLayout) {
                ((SelectPayLayout) v).setCheckBoxStatus(true);
                for (SelectPayLayout layout : mPayLayoutList) {
                    if (layout != v) {
                        layout.setCheckBoxStatus(false);
                    }
                }
            }
        }
    };

    /**
     * Opens the picker with the same coupon list; the result comes back through
     * couponSelectListener.
     */
    View.OnClickListener onCouponLayoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ChoseCouponDlg choseCouponDlg = new ChoseCouponDlg();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("coupons", payWayInfoBean.getCoupons());
            choseCouponDlg.setArguments(bundle);
            choseCouponDlg.setCxyCouponSelectListener(couponSelectListener);
            FragmentManagerDlgUtils.showDialog(getActivity().getFragmentManager(), choseCouponDlg, "ChoseCouponDlg");
        }
    };

    /**
     * Passes the picker's choice into onCouponSelected, where a null item clears the coupon.
     */
    CxyCouponSelectListener couponSelectListener = new CxyCouponSelectListener() {
        @Override
        public void onSelected(CxyCouponBean item) {
            onCouponSelected(item);
        }
    };
}
