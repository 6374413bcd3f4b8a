/*
 * Shows an activity guide as a borderless dialog, listing the activities from a parcelable config
 * argument in a vertical RecyclerView. The close icon dismisses the dialog. If the check box is
 * ticked when it is pressed, the guide's id is first reported through UserAction. Touching the
 * window's decor view hides the soft keyboard.
 */
package com.drarinor.gamecenter.sdk.newdlg;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.drarinor.gamecenter.sdk.action.UserAction;
import com.drarinor.gamecenter.sdk.adapter.ActivityGuideAdapter;
import com.drarinor.gamecenter.sdk.bean.ActivityGuideConfig;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;

/**
 * 活动引导悬浮窗
 */
public  class ActivityGuideDlg extends BaseDialogFragment {


	private RecyclerView recyclerView;
	//checkbox
	private CheckBox checkBox;
	
	private ImageView imageButton;
	
	private ActivityGuideAdapter adapter;

	private String guideId;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		getDialog().getWindow().getDecorView()
				.setOnTouchListener(onTouchListener);
		// Resource lookups by name need a context, so the helper is initialised from the host
		// activity if nothing else has done so yet.
		if(ResourceUtil.getContext() == null) {
			ResourceUtil.init(getActivity());
		}
			
		View view = inflater.inflate(
					ResourceUtil.getLayout("cxy_activity_guide_dlg"),
					container);
			recyclerView=(RecyclerView) view.findViewById(ResourceUtil.getId("cxy_activity_rv"));
			checkBox=(CheckBox) view.findViewById(ResourceUtil.getId("cxy_activity_cb"));
			imageButton=(ImageView) view.findViewById(ResourceUtil.getId("cxy_activity_close"));
			//设置布局
			LinearLayoutManager menuLayoutManager=new LinearLayoutManager(getActivity());
			recyclerView.setLayoutManager(menuLayoutManager);
			//获取参数
			ActivityGuideConfig config=getArguments().getParcelable("config");
			guideId = config.getGuideId();
			adapter=new ActivityGuideAdapter(config.getActivityList());
			recyclerView.setAdapter(adapter);
			imageButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The check box state is read only at close time, so ticking or unticking it
					// does nothing on its own until the close icon is pressed.
					if(checkBox.isChecked()){
						UserAction.doActivityGuideClose(guideId);
					}
					dismissAllowingStateLoss();
				}
			});
		return view;
	}

	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		// 触摸屏幕，自动隐藏键盘
		public boolean onTouch(View v, MotionEvent event) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (imm.isActive() && null != v) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			// Returning false leaves the touch unconsumed, so it still reaches other handlers
			// after the keyboard is hidden.
			return false;
		}
	};
	
	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}
	
	
}
