/*
 * Shows IndustryAddressInfo rows as a single-choice list. seletePosition marks the chosen row,
 * which gets a visible iv_yes check and coloured text. Every other row hides the check and uses
 * black text. The selection is changed only through setSeletePosition, which redraws every row.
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
import com.zalriza.houe.bean.IndustryAddressInfo;

import java.util.ArrayList;

public class IndustryAdaper extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLnflater;
	private ArrayList<IndustryAddressInfo> mList;
	/**
	 * Positions start at 0, so the starting value -1 matches no row and nothing is highlighted
	 * until a selection is set.
	 */
	private int seletePosition = -1;

	public IndustryAdaper(Context context) {
		super();
		this.mContext = context;
		mLnflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * A null list keeps the previous data. The list is held by reference, and the view still
	 * refreshes.
	 */
	public void setData(ArrayList<IndustryAddressInfo> list) {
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
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mLnflater.inflate(R.layout.item_list_industry, null);
			vh.iv_yes = (ImageView) convertView
					.findViewById(R.id.item_industry_yes);
			vh.tv_name = (TextView) convertView
					.findViewById(R.id.item_industry_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		mList.get(position);
		// Both branches set visibility and colour, so a recycled row never keeps a highlight from
		// a row it showed earlier.
		if (seletePosition == position) {
			vh.iv_yes.setVisibility(View.VISIBLE);
			vh.tv_name.setTextColor(Color.parseColor("#9a0000"));
		} else {
			// INVISIBLE rather than GONE keeps the check's space in the layout, so the text stays
			// aligned between selected and unselected rows.
			vh.iv_yes.setVisibility(View.INVISIBLE);
			vh.tv_name.setTextColor(Color.parseColor("#000000"));
		}
		return convertView;
	}

	/**
	 * Calling this with -1, or any index outside the list, clears the highlight on every row.
	 */
	public void setSeletePosition(int seletePosition) {
		this.seletePosition = seletePosition;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		public ImageView iv_yes;
		public TextView tv_name;
	}
}
