/*
 * Shows a cashier dialog for one order: onCreate reads the order and its payment ways from the
 * arguments, and onCreateView builds one selectable row per payment way and shows the price in
 * yuan. Tapping the coupon line opens a coupon chooser. The chosen coupon comes back through
 * couponSelectListener into onCouponSelected, which recomputes mPaymentPrice and stores the coupon
 * id on payInfo. Confirm calls payOrder for the checked row. payOrder places the order through
 * UserAction, reports it with submitPay, and opens a web page when the response carries a pay URL.
 * Cancel and failure are passed to CxyPayInstance.mPayListener, and both order outcomes dismiss
 * the progress dialog and call FragmentManagerDlgUtils.dismissAll.
 */
package com.drarinor.gamecenter.sdk.newdlg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.drarinor.gamecenter.sdk.view.CashierPayModeView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CashierDeskDlg extends BaseDialogFragment {

    private TextView mConfirmTv;
    private LinearLayout mModeContainer;
    private TextView mCouponTv;
    private TextView mProductNameTv;
    private ArrayList<PayWayInfo> payWayList;
    /**
     * Holds one row per entry of payWayList, in the same order; confirm and row clicks walk this
     * list, not the container's children.
     */
    private ArrayList<CashierPayModeView> mPayLayoutList;
    private ImageView mCloseIv;
    private TextView mPriceTv;
    /**
     * Order price in yuan, fixed after onCreateView; each coupon is applied to this value, so
     * coupons never stack.
     */
    private float mProductPrice;
    /**
     * Price after the selected coupon, clamped to zero or more by onCouponSelected.
     */
    private float mPaymentPrice;
    private CxyPayInfo payInfo;
    private TextView mOptionTv;
    private ImageView mOptionIcon;
    private boolean mPayModeExpand;
    private LinearLayout mOptionLl;
    /**
     * Name of the checked row, set by the confirm handler and read by submitPay for the report.
     */
    private String paymentType;
    private PayWayInfoBean payWayInfoBean;
    private float mCouponPrice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both "payInfo" and "payWayInfo" must be in the arguments, and the payment-way list must
        // be non-null, because size() is called on it with no check.
        payInfo = (CxyPayInfo) getArguments().getSerializable("payInfo");
        payWayInfoBean = getArguments().getParcelable("payWayInfo");
        payWayList = payWayInfoBean.getPayWayInfoList();
        // The size is only an initial capacity; rows are added in onCreateView.
        mPayLayoutList = new ArrayList<>(payWayList.size());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Any touch on the dialog's decor view goes through onTouchListener, which hides the soft
        // keyboard.
        getDialog().getWindow().getDecorView().setOnTouchListener(onTouchListener);
        // Every ResourceUtil lookup below needs a context, so it is initialised from the host
        // activity if nothing set it before.
        if (ResourceUtil.getContext() == null) {
            ResourceUtil.init(getActivity());
        }
        View view = inflater.inflate(ResourceUtil.getLayout("cxy_cashier_desk_dlg"), container);
        mConfirmTv = view.findViewById(ResourceUtil.getId("cxy_cashier_confirm"));
        mConfirmTv.setOnClickListener(onConfirmClickListener);
        mCouponTv = view.findViewById(ResourceUtil.getId("cxy_cashier_coupon"));
        mCouponTv.setOnClickListener(onCouponLayoutClickListener);
        mProductNameTv = view.findViewById(ResourceUtil.getId("cxy_cashier_name"));
        mCloseIv = view.findViewById(ResourceUtil.getId("cxy_cashier_close"));
        mCloseIv.setOnClickListener(closeDlgListener);
        mProductNameTv.setText(payInfo.getProductName());
        mPriceTv = view.findViewById(ResourceUtil.getId("cxy_cashier_price"));
        // Money arrives in cents: 650 becomes 6.5, so both prices start at 6.5 until a coupon
        // changes mPaymentPrice.
        mPaymentPrice = mProductPrice = payInfo.getMoney() / 100.0F;
        mPriceTv.setText(beautifyText(mProductPrice,false));
        mOptionTv = view.findViewById(ResourceUtil.getId("cxy_cashier_option"));
        mOptionIcon = view.findViewById(ResourceUtil.getId("cxy_cashier_option_icon"));
        mOptionLl = view.findViewById(ResourceUtil.getId("cxy_cashier_expand_ll"));
        mOptionLl.setOnClickListener(optionListener);

        // Only coupons with status 1 are counted, for example three coupons with two at status 1
        // give "可用2张 >"; otherwise the field keeps its default ">" and the text view keeps its
        // layout text.
        if (payWayInfoBean.getCouponStatus() == 1){//使用优惠券
            int available = 0;
            ArrayList<CxyCouponBean> coupons = payWayInfoBean.getCoupons();
            if (!(coupons == null || coupons.size() <= 0)){
                for (CxyCouponBean couponBean : coupons){
                    if (couponBean.getStatus() == 1){
                        available ++;
                    }
                }
            }
            couponAvailableTips = "可用" + available + "张 >";
            mCouponTv.setText(couponAvailableTips);
        }

        mModeContainer = view.findViewById(ResourceUtil.getId("cxy_cashier_container"));
        // The first row starts checked, and every row shares one click listener that keeps the
        // selection single; with an empty list no row exists and confirm does nothing.
        for (int i = 0; i < payWayList.size(); i++){
            PayWayInfo payWayInfo = payWayList.get(i);
            CashierPayModeView payModeView = new CashierPayModeView(getActivity(),payWayInfo);
            if (i == 0){
                payModeView.setCheckBoxStatus(true);
            }
            payModeView.setOnClickListener(onPayLayoutClickListener);
            mPayLayoutList.add(payModeView);
            mModeContainer.addView(payModeView);
        }
        // A panelShow of 0 starts collapsed with only the first row visible; any other value shows
        // all rows.
        if (payWayInfoBean.getPanelShow() == 0){
            mPayModeExpand = false;
            shrinkPayMode();
        }else {
            mPayModeExpand = true;
            expandPayMode();

        }
        return view;
    }

    /**
     * Only child 0 stays visible, even when another row is the checked one, so a hidden row can
     * still be the one confirm pays with.
     */
    private void shrinkPayMode(){
        int childCount = mModeContainer.getChildCount();
        for (int i = 0; i< childCount; i++){
            if (i == 0){
                mModeContainer.getChildAt(i).setVisibility(View.VISIBLE);
            }else {
                mModeContainer.getChildAt(i).setVisibility(View.GONE);
            }
        }
        mOptionTv.setText("展开");
        mOptionIcon.setImageResource(ResourceUtil.getMipmap("cxy_expand_icon"));
    }

    private void expandPayMode(){
        int childCount = mModeContainer.getChildCount();
        for (int i = 0; i < childCount; i ++){
            mModeContainer.getChildAt(i).setVisibility(View.VISIBLE);
        }
        mOptionTv.setText("收起");
        mOptionIcon.setImageResource(ResourceUtil.getMipmap("cxy_shrink_icon"));
    }
    /**
     * Toggles between the two modes, and mPayModeExpand keeps the flag in step with what is shown.
     */
    View.OnClickListener optionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPayModeExpand){
                mPayModeExpand = false;
                shrinkPayMode();
            }else {
                mPayModeExpand = true;
                expandPayMode();
            }

        }
    };

    View.OnClickListener onConfirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // payOrder runs for each checked row, and row clicks keep that to one row.
            for (CashierPayModeView payLayout : mPayLayoutList){
                if (payLayout.isChecked()){
                    payOrder(payLayout.getPayWayId());
                    paymentType = payLayout.getPayName();
                }
            }
        }
    };

    /**
     * The "#.##" pattern keeps at most two decimals and drops trailing zeros: 6.5 gives "6.5" and
     * 6.0 gives "6". In discount mode "折" is appended and shown at 12dp; otherwise the first
     * character, the currency prefix, is shown at 12dp.
     */
    private Spannable beautifyText(float num, boolean discount){
        DecimalFormat decimalFormat =new DecimalFormat("#.##");
        if (discount){

            AbsoluteSizeSpan absoluteSizeSpan =new AbsoluteSizeSpan(12,true);
            String price = decimalFormat.format(num) + "折" ;
            Spannable wordtoSpan = new SpannableString(price);
            wordtoSpan.setSpan(absoluteSizeSpan,price.length() - 1,price.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return wordtoSpan;
        }
        String price = Html.fromHtml("&yen") + decimalFormat.format(num) ;
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12,true);
        Spannable wordtoSpan = new SpannableString(price);
        wordtoSpan.setSpan(absoluteSizeSpan,0,1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return wordtoSpan;
    }

    View.OnClickListener onPayLayoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof CashierPayModeView){
                ((CashierPayModeView) v).setCheckBoxStatus(true);
                for (CashierPayModeView payLayout : mPayLayoutList){
                    if (payLayout != v){
                        payLayout.setCheckBoxStatus(false);
                    }
                }
            }
        }
    };

    View.OnClickListener closeDlgListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closing is reported to the pay listener as the failure "cancel" before the dialog
            // goes away.
            if (CxyPayInstance.mPayListener != null){
                CxyPayInstance.mPayListener.onFailed("cancel");
            }
            dismiss();
        }
    };

    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if(motionEvent.getAction() == MotionEvent.ACTION_DOWN)
            {
                if(manager.isActive() && view!=null)
                {
                    manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            // Returning false lets the touch go on to normal handling after the keyboard is
            // hidden.
            return false;
        }
    };
    /**
     * Text restored when the coupon choice is cleared; it holds the available count only when
     * coupons are enabled.
     */
    private String couponAvailableTips = ">";
    View.OnClickListener onCouponLayoutClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            ChoseCouponDlg choseCouponDlg = new ChoseCouponDlg();
            Bundle bundle = new Bundle();
            // The chooser gets the same coupon list that was counted for the tip, unusable ones
            // included.
            bundle.putParcelableArrayList("coupons",payWayInfoBean.getCoupons());
            choseCouponDlg.setArguments(bundle);
            choseCouponDlg.setCxyCouponSelectListener(couponSelectListener);
            FragmentManagerDlgUtils.showDialog(getActivity().getFragmentManager(),choseCouponDlg,"ChoseCouponDlg");
        }
    };

    CxyCouponSelectListener couponSelectListener = new CxyCouponSelectListener() {
        @Override
        public void onSelected(CxyCouponBean item) {
            onCouponSelected(item);
        }
    };

    /**
     * A null item clears the coupon. Type 1 subtracts an amount in cents, so "500" on 6.5 gives
     * 1.5. Type 2 multiplies by the ratio, so "0.8" gives "8折" and 5.2. Concatenating a Spannable
     * with "+" gives a plain String, so the coupon line loses the size span.
     */
    private void onCouponSelected(CxyCouponBean item) {
        if (item != null){
            payInfo.setCouponId(item.getCouponId());
            if (item.getCouponType() == 1){//代金券(不可为负)
                mCouponPrice = Float.parseFloat(item.getMoney())/100;
                // A type 1 coupon of zero or less sets the coupon id but leaves mPaymentPrice at
                // its previous value.
                if (mCouponPrice > 0){
                    mPaymentPrice = mProductPrice - mCouponPrice;
                    mPriceTv.setText(beautifyText(mPaymentPrice,false));
                    mCouponTv.setText("-" + beautifyText(mCouponPrice, false) + ">");
                }
            }else if (item.getCouponType() == 2){//折扣券
                float discount = 10*Float.parseFloat(item.getDiscountRatio());
                float discountRatio = Float.parseFloat(item.getDiscountRatio());
                mPaymentPrice = mProductPrice*discountRatio;
                mCouponTv.setText(beautifyText(discount, true) + ">");
            }
        }else {
            mCouponTv.setText(couponAvailableTips);
            payInfo.setCouponId("");
            // With no coupon, the server's discount amount in cents is used when present,
            // otherwise the full product price.
            if (payWayInfoBean.getDiscountInfo() != null){
                mPaymentPrice = Float.parseFloat(payWayInfoBean.getDiscountInfo().getDisCountAmount())/100;
            }else {
                mPaymentPrice = mProductPrice;
            }
        }
        // A 5 yuan coupon on a 3 yuan product would give -2, which is shown and kept as 0.
        if (mPaymentPrice < 0){
            mPaymentPrice = 0;
        }
        mPriceTv.setText(beautifyText(mPaymentPrice,false));
    }

    /**
     * Every call forces non-cancelable, so back and outside taps cannot close the dialog; only the
     * close icon reports "cancel".
     */
    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(false);
    }

    /**
     * The chosen payment way is stored on payInfo before ordering, and the coupon id set in
     * onCouponSelected travels with it; the progress dialog stays up until a callback dismisses
     * it.
     */
    private void payOrder(String payWay) {
        payInfo.setPayWay(payWay);
        CxyProgressDialogUtil.showProgressDialogUtil(CxySdkMatrix.getActivity());
        UserAction.doOrder(payInfo, new UserActionListener() {
            @Override
            public void onSuccess(Object o) {
                try {
                    // The response must carry "order_id". If it is missing, the JSONException
                    // skips both the data report and the web page and is reported to the pay
                    // listener; the progress dialog and all dialogs are still dismissed.
                    JSONObject jsonObject = new JSONObject(String.valueOf(o));
                    String sdkOrder = jsonObject.getString("order_id");
                    submitPay(sdkOrder);
                    String url = jsonObject.optString("pay_url", "");
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(CxySdkMatrix.getActivity(), H5WebActivity.class);
                        intent.putExtra("payUrl", url);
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
            public void onFailed(Object o) {
                // The failure payload is cast to String, so a non-string payload would throw here.
                sendPayFailed((String) o);
                SdkUtil.toast(CxySdkMatrix.getActivity(), (String) o);
                CxyProgressDialogUtil.dismissDialog();
                FragmentManagerDlgUtils.dismissAll(getFragmentManager());
            }
        });
    }

    /**
     * The report uses payInfo's money in cents, not the discounted mPaymentPrice; its failure only
     * shows a toast and does not affect the order flow.
     */
    private void submitPay(String sdkOrderId){
        SubmitDataBean submitDataBean = new SubmitDataBean();
        submitDataBean.setSubType(SubmitDataBean.PAY);
        submitDataBean.setOrderId(sdkOrderId);
        submitDataBean.setGameOrderId(payInfo.getOrderId());
        submitDataBean.setOrderMoney(payInfo.getMoney());
        submitDataBean.setPaymentType(paymentType);
        submitDataBean.setProductName(payInfo.getProductName());
        // A logged-in account must exist, because getId is called with no null check.
        submitDataBean.setUserId(String.valueOf(UserAccountUtil.getLoginAccount().getId()));
        UserAction.submitData(submitDataBean, new UserActionListener() {
            @Override
            public void onSuccess(Object o) {
                LogUtil.i("submit pay success");
            }

            @Override
            public void onFailed(Object o) {
                SdkUtil.toast(CxySdkMatrix.getActivity(), (String) o);
            }
        });
    }


    /**
     * Without a registered pay listener the failure is only shown as a toast.
     */
    private void sendPayFailed(String msg) {
        if (CxyPayInstance.mPayListener != null) {
            CxyPayInstance.mPayListener.onFailed(ParseUtil.responseError(msg));
        } else {
            SdkUtil.toast(CxySdkMatrix.getActivity(), "mPayListener is null");
        }
    }


}
