/*
 * Shows a coupon picker dialog. It splits the coupons in its arguments into a usable list and an
 * unusable list, and shows them under two tabs that share one RecyclerView adapter. Picking a
 * coupon reports it to the listener set through setCxyCouponSelectListener and closes the dialog.
 * The back button reports null instead.
 */
package com.drarinor.gamecenter.sdk.newdlg;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.drarinor.gamecenter.sdk.bean.CxyCouponBean;
import com.drarinor.gamecenter.sdk.listener.CxyCouponSelectListener;
import com.drarinor.gamecenter.sdk.listener.CxyCouponTabSelectListener;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;
import com.drarinor.gamecenter.sdk.view.CouponTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ChoseCouponDlg extends BaseDialogFragment {
	private CouponTabLayout mTabLayout;
	private RecyclerView mCouponContainerRv;
	private List<CxyCouponBean> mCouponList;
	private List<CxyCouponBean> mUsableCouponData, mUnusableCouponData;
	private ChoseCouponAdapter mCouponAdapter;
	private CxyCouponSelectListener mListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "coupons" argument may be absent. Then mCouponList is null, both lists stay empty
		// and both tab titles show zero.
		mCouponList = getArguments().getParcelableArrayList("coupons");
		mUsableCouponData = new ArrayList<>();
		mUnusableCouponData = new ArrayList<>();
		if (mCouponList != null) {
			for (int i = 0; i < mCouponList.size(); i++) {
				// Only status 1 counts as usable, and every other value goes to the unusable list.
				// For example, statuses 1,1,0,2,1 give tabs reading 可用(3) and 不可用(2).
				if (mCouponList.get(i).getStatus() == 1) {
					mUsableCouponData.add(mCouponList.get(i));
				} else {
					mUnusableCouponData.add(mCouponList.get(i));
				}
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			// Landscape takes 60% of the width and 85% of the height, and portrait takes 95% and
			// 60%. On a 1920x1080 landscape screen that is 1152 by 918, truncated by the int
			// casts.
			int wh[] = SdkUtil.getScreenWidthAndHeight(getActivity());
			if (SdkUtil.isScreenLandscape(getActivity())) {
				dialog.getWindow().setLayout((int) (wh[0] * 0.6), (int) (wh[1] * 0.85));
			} else {
				dialog.getWindow().setLayout((int) (wh[0] * 0.95), (int) (wh[1] * 0.6));
			}
		}
	}

	public void setCxyCouponSelectListener(CxyCouponSelectListener listener) {
		mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// ResourceUtil resolves the layout and id names below, so it is initialised from the host
		// activity when it has no context yet.
		if (ResourceUtil.getContext() == null) {
			ResourceUtil.init(getActivity());
		}
		View view = inflater.inflate(ResourceUtil.getLayout("cxy_pay_coupon_layout"), container);
		ImageView imgBack = (ImageView) view.findViewById(ResourceUtil.getId("cxy_coupon_back"));
		mTabLayout = (CouponTabLayout) view.findViewById(ResourceUtil.getId("cxy_coupon_tab"));
		mCouponContainerRv = (RecyclerView) view.findViewById(ResourceUtil.getId("cxy_coupon_container"));
		mTabLayout.setTabsTitle(String.format("可用(%d)", mUsableCouponData.size()), String.format("不可用(%d)", mUnusableCouponData.size()));
		mTabLayout.setTabSelectListener(new CxyCouponTabSelectListener() {
			@Override
			public void onSelected(int index) {
				if (index == 0) {
					// The layout manager and adapter are built on the first selection of tab 0 and
					// then reused. Later selections only swap the list the adapter shows.
					if (mCouponAdapter == null) {
						mCouponContainerRv.setHasFixedSize(true);
						LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
						mCouponContainerRv.setLayoutManager(layoutManager);
						mCouponAdapter = new ChoseCouponAdapter(getActivity(), mUsableCouponData);
						mCouponAdapter.setListener(new CxyCouponSelectListener() {
							@Override
							public void onSelected(CxyCouponBean item) {
								if (mListener != null) {
									mListener.onSelected(item);
								}
								dismissAllowingStateLoss();
							}
						});
						mCouponContainerRv.setAdapter(mCouponAdapter);
					} else {
						mCouponAdapter.refreshData(mUsableCouponData);
					}
				} else {
					mCouponAdapter.refreshData(mUnusableCouponData);
				}
			}
		});
		imgBack.setOnClickListener(closeDlgListener);
		return view;
	}

	View.OnClickListener closeDlgListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Null tells the listener that the dialog closed with no coupon picked.
			if (mListener != null) {
				mListener.onSelected(null);
			}
			dismiss();
		}
	};
}
