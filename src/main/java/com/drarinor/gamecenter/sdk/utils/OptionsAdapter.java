/*
 * Turns a list of saved UserInfo accounts into list rows. Each row shows the account name, and
 * only the first row gets a "最近登录" tag. A row click or a delete click is passed to an
 * OptionsListener. Row layouts and views are looked up by name through ResourceUtil, so the
 * constructor makes sure ResourceUtil has a context first. A delete removes the account through
 * UserAccountUtil, reloads the list from UserAccountUtil.getAccounts(), refreshes the rows, and
 * then reports the deleted position.
 */
package com.drarinor.gamecenter.sdk.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarinor.gamecenter.sdk.bean.UserInfo;

import java.util.List;

import org.json.JSONException;

public class OptionsAdapter extends BaseAdapter {

	private Activity activity;
	private List<UserInfo> list;
	private OptionsListener mListener;

	public OptionsAdapter(Activity activity, List<UserInfo> accountsList, OptionsListener mListener) {

		this.activity = activity;
		this.mListener = mListener;
		list = accountsList;
		// Initialise only when ResourceUtil holds no context, so any context that is already set
		// is kept.
		if (ResourceUtil.getContext() == null) {
			ResourceUtil.init(activity);
		}
	}



	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the account's name string, not the UserInfo object.
		return list.get(position).getName();
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// On first inflation the child views are found once and stored as the view's tag. Recycled
		// rows read them back from the tag instead of searching again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayout("cxy_user_sdk_option_item"), null);

			holder.textView = (TextView) convertView.findViewById(ResourceUtil.getId("cxy_item_text"));
			holder.btnView = (Button) convertView.findViewById(ResourceUtil.getId("cxy_item_del"));
			holder.layoutView = (RelativeLayout) convertView.findViewById(ResourceUtil.getId("cxy_listitem_relativeLayout"));
			holder.tvLastLogin =  (TextView) convertView.findViewById(ResourceUtil.getId("tv_last_login"));

			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.textView.setText(list.get(position).getName());

		// Both listeners are rebuilt on every bind because a recycled row may now show a different
		// position. Each listener captures the final position of this bind.
		holder.layoutView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onClickItem(list.get(position));
			}
		});
		// The label is cleared on every other row because a recycled view may still carry it from
		// row 0.
		if (position == 0) {
			holder.tvLastLogin.setText("最近登录");
		} else {
			holder.tvLastLogin.setText("");
		}
		holder.btnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				try {
					// After the removal, the list field points to the freshly loaded accounts, not
					// to the list the caller passed in. If removeJSON throws, the list stays as it
					// was, but the refresh and the callback below still run.
					UserAccountUtil.removeJSON(list.get(position));
					list = UserAccountUtil.getAccounts();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				notifyDataSetChanged();
				mListener.onDeleteItem(position);
			}
		});
		return convertView;
	}

}
