/*
 * Shows a plain list of UserInfo rows from item_haoyou_list, each with a head image and nickname.
 * Tapping the head image opens that user's data page through GotoUtils.gotoUserData, passing the
 * row's uid.
 */
package com.zalriza.houe.ui.home.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalriza.houe.R;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.PicassoUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class HaoYaoAdaper extends BaseAdapter {
	private ArrayList<UserInfo> mList;
	private Context mContext;
	private LayoutInflater mLnflater;

	public HaoYaoAdaper(Context context) {
		super();
		this.mContext = context;
		mLnflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * A null argument leaves the current list in place but still refreshes. A non-null list is
	 * held by reference, not copied.
	 */
	public void setData(ArrayList<UserInfo> list) {
		if (list != null) {
			mList = list;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (mList != null) {
			return mList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// The view-holder tag avoids repeating findViewById when the ListView hands back a
		// recycled row.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mLnflater.inflate(R.layout.item_haoyou_list, null);
			vh.haoyou_iv = (CircleImageView) convertView
					.findViewById(R.id.item_hy_iv);
			vh.haoyou_name = (TextView) convertView
					.findViewById(R.id.item_haoyou_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final UserInfo haoYouInfo = mList.get(position);
		PicassoUtils.headimg(mContext, haoYouInfo.getHeadimg(), vh.haoyou_iv);
		vh.haoyou_name.setText(haoYouInfo.getNickname());
		

		// The listener is set again on every bind so a recycled row opens the profile of the user
		// it now shows, not the one it showed before.
		vh.haoyou_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GotoUtils.gotoUserData(mContext, haoYouInfo.getUid());
			}
		});
		return convertView;
	}

	private class ViewHolder {
		public CircleImageView haoyou_iv;
		public TextView haoyou_name;
	}
}
