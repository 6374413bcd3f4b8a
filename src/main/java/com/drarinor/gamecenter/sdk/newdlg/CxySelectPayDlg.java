/*
 * Shows the pay-method picker for a purchase. It builds one row per pay way from its arguments,
 * adds an optional discount banner, and creates the order on the server when a row is tapped. A
 * successful order is reported through submitPay and, when the server returns a pay URL, opened in
 * H5WebActivity. On success or failure, the progress dialog and every dialog in the fragment
 * manager are then closed. Failures and the close button are reported to the shared pay listener
 * in CxyPayInstance.
 */
package com.drarinor.gamecenter.sdk.newdlg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.drarinor.gamecenter.sdk.bean.CxyDiscountInfo;
import com.drarinor.gamecenter.sdk.bean.CxyPayInfo;
import com.drarinor.gamecenter.sdk.bean.PayWayInfo;
import com.drarinor.gamecenter.sdk.bean.SubmitDataBean;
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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CxySelectPayDlg extends BaseDialogFragment {
	private CxyPayInfo payInfo;
	private CxyDiscountInfo discountInfo;
	private ArrayList<PayWayInfo> payWayList;
	private String paymentType;// 支付方式 ALIPAY:支付宝 WXPAY:微信

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller is expected to put "payInfo" and "PayWayInfoList" in the arguments, since
		// onCreateView and payOrder read both.
		payInfo = (CxyPayInfo) getArguments().getSerializable("payInfo");
		payWayList = getArguments().getParcelableArrayList("PayWayInfoList");
		discountInfo = getArguments().getParcelable("discountInfo");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(ResourceUtil.getColor("cxy_transparent"));
		View view = inflater.inflate(ResourceUtil.getLayout("cxy_user_select_pay"), container);
		RelativeLayout discountRl = (RelativeLayout) view.findViewById(ResourceUtil.getId("cxy_pay_discount_rl"));
		TextView discountRatioTv = (TextView) view.findViewById(ResourceUtil.getId("cxy_pay_discount_ratio"));
		if (discountInfo != null) {
			discountRl.setVisibility(View.VISIBLE);
			// Both values arrive as strings. The ratio is multiplied by 10 and the amount divided
			// by 100 for display, so "0.85" and "1280" show as 8.5 折 and 12.80元.
			float ratio = Float.parseFloat(discountInfo.getDiscountRatio()) * 10;
			float amount = Float.parseFloat(discountInfo.getDisCountAmount()) / 100;
			String text = "本次支付享 %.1f 折优惠，折后金额：%.2f元";
			discountRatioTv.setText(String.format(text, ratio, amount));
		} else {
			discountRl.setVisibility(View.GONE);
		}
		ImageButton imgBack = (ImageButton) view.findViewById(ResourceUtil.getId("img_back"));
		imgBack.setOnClickListener(closeDlgListener);
		LinearLayout linearLayout = (LinearLayout) view.findViewById(ResourceUtil.getId("ll_pay_way"));
		// Rows are added from the last pay way to the first, so index 0 ends up at the bottom, and
		// each row's tag keeps its list index.
		for (int i = payWayList.size() - 1; i >= 0; i--) {
			PayWayInfo payWayInfo = payWayList.get(i);
			SelectPayLayout selectPayLayout = new SelectPayLayout(getActivity());
			SdkUtil.log(String.valueOf(payWayInfo.getPayWayId()));
			selectPayLayout.setTag(i);
			selectPayLayout.setPayWay(String.valueOf(payWayInfo.getPayWayId()));
			selectPayLayout.setOnClickListener(onPayLayoutClickListener);
			// The pay way is matched by its display name. WeChat Pay gets its icon, its label and
			// the recommend mark, Alipay gets its icon and label, and the simulated top-up gets no
			// icon. Any other name gets the Alipay icon with no label set here.
			if (TextUtils.equals(payWayInfo.getName(), "微信支付")) {
				selectPayLayout.setImageId(ResourceUtil.getMipmap("cxy_wx_pay"));
				selectPayLayout.setBtnText(ResourceUtil.getString("cxy_wx_pay"));
				selectPayLayout.setRecommend(true);
			} else if (TextUtils.equals(payWayInfo.getName(), "支付宝支付")) {
				selectPayLayout.setImageId(ResourceUtil.getMipmap("cxy_ali_pay"));
				selectPayLayout.setBtnText(ResourceUtil.getString("cxy_ali_pay"));
			} else if (TextUtils.equals(payWayInfo.getName(), "模拟充值")) {
				selectPayLayout.setImageVisible(View.INVISIBLE);
				selectPayLayout.setBtnText(ResourceUtil.getString("cxy_simulate_pay"));
			} else {
				selectPayLayout.setImageId(ResourceUtil.getMipmap("cxy_ali_pay"));
			}
			linearLayout.addView(selectPayLayout);
			// A divider follows every row except index 0, which is added last, so dividers fall
			// only between rows. Three pay ways give three rows and two dividers.
			if (i != 0) {
				int space = SdkUtil.dip2px(getActivity(), 8);
				int height = SdkUtil.dip2px(getActivity(), 1);
				ImageView dividerView = new ImageView(getActivity());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
				dividerView.setLayoutParams(params);
				dividerView.setPadding(space, 0, space, 0);
				dividerView.setImageResource(ResourceUtil.getColor("cxy_usersdk_divider"));
				linearLayout.addView(dividerView);
			}
		}
		return view;
	}

	View.OnClickListener closeDlgListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Closing counts as a failed payment with the message "cancel".
			if (CxyPayInstance.mPayListener != null) {
				CxyPayInstance.mPayListener.onFailed("cancel");
			}
			dismiss();
		}
	};

	View.OnClickListener onPayLayoutClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v instanceof SelectPayLayout) {
				String payWay = ((SelectPayLayout) v).getPayWay();
				payOrder(payWay);
				// Pay way id "32" is recorded as WXPAY and any other id as ALIPAY. submitPay reads
				// this field when the order callback succeeds.
				paymentType = TextUtils.equals(payWay, "32") ? "WXPAY" : "ALIPAY";
			}
		}
	};

	/**
	 * 生成订单
	 *
	 * @param payWay 支付方式ID
	 */
	private void payOrder(String payWay) {
		// The chosen pay way is written into the shared payInfo, which is sent with the order and
		// later passed on to H5WebActivity.
		payInfo.setPayWay(payWay);
		CxyProgressDialogUtil.showProgressDialogUtil(CxySdkMatrix.getActivity());
		UserAction.doOrder(payInfo, new UserActionListener() {
			@Override
			public void onSuccess(Object obj) {
				try {
					JSONObject jsonObject = new JSONObject(String.valueOf(obj));
					// getString throws if order_id is absent. Then nothing is submitted, no page
					// opens and the pay listener hears the failure; all dialogs still close below.
					String sdkOrder = jsonObject.getString("order_id");
					// The order is reported before any pay page opens, and the result of that
					// report does not change this flow.
					submitPay(sdkOrder);
					String payUrl = jsonObject.optString("pay_url", "");
					// A non-empty pay_url means the payment finishes in a web page. With no
					// pay_url, nothing more is opened here.
					if (!TextUtils.isEmpty(payUrl)) {//web支付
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
				// This runs outside the try, after any pay page has been started.
				CxyProgressDialogUtil.dismissDialog();
				FragmentManagerDlgUtils.dismissAll(getFragmentManager());
			}

			@Override
			public void onFailed(Object obj) {
				// The failure payload is cast to String and used both for the pay listener and for
				// the toast.
				sendPayFailed((String) obj);
				SdkUtil.toast(CxySdkMatrix.getActivity(), (String) obj);
				CxyProgressDialogUtil.dismissDialog();
				FragmentManagerDlgUtils.dismissAll(getFragmentManager());
			}
		});
	}

	private void submitPay(String sdkOrderId) {
		SubmitDataBean submitDataBean = new SubmitDataBean();
		submitDataBean.setSubType(SubmitDataBean.PAY);
		submitDataBean.setOrderId(sdkOrderId);
		submitDataBean.setGameOrderId(payInfo.getOrderId());
		submitDataBean.setOrderMoney(payInfo.getMoney());
		submitDataBean.setPaymentType(paymentType);
		submitDataBean.setProductName(payInfo.getProductName());
		// The user id comes from the account currently logged in.
		submitDataBean.setUserId(String.valueOf(UserAccountUtil.getLoginAccount().getId()));
		UserAction.submitData(submitDataBean, new UserActionListener() {
			@Override
			public void onSuccess(Object obj) {
				LogUtil.i("submit pay success");
			}

			@Override
			public void onFailed(Object obj) {
				// A failed report only shows a toast, and the payment flow carries on.
				SdkUtil.toast(CxySdkMatrix.getActivity(), (String) obj);
			}
		});
	}

	private void sendPayFailed(String err) {
		// The raw error passes through ParseUtil.responseError before it reaches the listener.
		// With no listener set, a toast is shown instead.
		if (CxyPayInstance.mPayListener != null)
			CxyPayInstance.mPayListener.onFailed(ParseUtil.responseError(err));
		else
			SdkUtil.toast(CxySdkMatrix.getActivity(), "mPayListener is null");
	}
}
