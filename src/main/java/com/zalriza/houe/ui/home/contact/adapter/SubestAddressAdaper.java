/*
 * Shows a list of Subset regions by name, recycling rows through a ViewHolder kept in each row's
 * tag and colouring each name by whether its entry is checked. setData supplies the list and
 * refreshes the view.
 */
package com.zalriza.houe.ui.home.contact.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalriza.houe.R;
import com.zalriza.houe.bean.Subset;

import java.util.ArrayList;

public class SubestAddressAdaper extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLnflater;
	private ArrayList<Subset> mList;

	public SubestAddressAdaper(Context mContext) {
		this.mContext = mContext;
		mLnflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * A null list leaves the current data in place.
	 */
	public void setData(ArrayList<Subset> mList) {
		if (mList != null)
			this.mList = mList;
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
		ViewHolder vh;
		// Rows are inflated only when no recycled view is offered; otherwise the holder saved in
		// the tag avoids repeated findViewById lookups.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mLnflater.inflate(R.layout.item_list_industry, null);
			vh.iv_yes = (ImageView) convertView.findViewById(R.id.item_industry_yes);
			vh.tv_name = (TextView) convertView.findViewById(R.id.item_industry_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Subset info = mList.get(position);
		// Both branches set a colour because a recycled row still carries the colour of the entry
		// it last showed; is_check 1 means checked.
		if (info.getIs_check() == 1) {
			vh.tv_name.setTextColor(Color.parseColor("#9a0000"));
		} else {
			vh.tv_name.setTextColor(Color.parseColor("#000000"));
		}
		vh.tv_name.setText(info.getRegion_name());
		return convertView;
	}

	private class ViewHolder {
		public ImageView iv_yes ;
		public TextView tv_name;
	}
	private int seletePosition = -1 ;

	public void setSeletePosition(int seletePosition) {
		this.seletePosition = seletePosition;
		notifyDataSetChanged();
	}
}
