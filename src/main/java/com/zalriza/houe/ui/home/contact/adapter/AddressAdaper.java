/*
 * Binds a list of IndustryAddressInfo rows to the item_list_industry layout, showing each region
 * name and highlighting rows whose is_check flag equals 1. setData keeps the caller's list
 * reference and asks the widget to redraw. getCount then reports that list's size, and getView
 * fills each row through a ViewHolder kept in the row's tag.
 */
package com.zalriza.houe.ui.home.contact.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalriza.houe.R;
import com.zalriza.houe.bean.IndustryAddressInfo;

import java.util.ArrayList;

/**
 * Adapter
 */

public class AddressAdaper extends BaseAdapter {
	private LayoutInflater mLnflater;
	private Context mContext;
	private ArrayList<IndustryAddressInfo> mList;
	public AddressAdaper(Context mContext) {
		
	this.mContext=mContext;
			mLnflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	
		/**
		 * A null argument leaves the earlier list in place but still requests a redraw. The
		 * adapter holds the caller's list itself, so later edits to it show at the next redraw.
		 */
		public void setData(ArrayList<IndustryAddressInfo> mList){
			
			if(mList!=null){
				this.mList=mList;
			}
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			// The count is 0 until a non-null list arrives, so getView is never asked for a row
			// while mList is null.
			if(mList!=null){
				return mList.size();
			}else{
				return 0;
			}
			
		}
	
		@Override
		public Object getItem(int position) {
			// Returns the position, boxed, rather than the IndustryAddressInfo at that row.
			return position;
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// A row is inflated only when no recycled view is offered. Its child views are looked
			// up once and cached in the tag, so reused rows skip findViewById.
			if(convertView==null){
				vh=new ViewHolder();
				convertView=mLnflater.inflate(R.layout.item_list_industry, null);
				 vh.iv_yes=(ImageView)convertView.findViewById(R.id.item_industry_yes);
				 vh.tv_name=(TextView)convertView.findViewById(R.id.item_industry_tv);
				 vh.linear_bg =(LinearLayout)convertView.findViewById(R.id.linear_bg);
				convertView.setTag(vh);
			}else{
				vh=(ViewHolder)convertView.getTag();

			}
			IndustryAddressInfo info = mList.get(position);
			// Both the background and the text colour are set in each branch, because a recycled
			// row may still carry the other state's colours.
			if(info.getIs_check() == 1){
				//选中状态
				vh.linear_bg.setBackgroundColor(Color.parseColor("#eaeaea"));
				vh.tv_name.setTextColor(Color.parseColor("#9a0000"));
			}else{
				//不是选中状态
				vh.linear_bg.setBackgroundColor(Color.parseColor("#ffffff"));
				vh.tv_name.setTextColor(Color.parseColor("#000000"));
			}
			vh.tv_name.setText(info.getRegion_name());
			return convertView;
		}
		private class ViewHolder{
			public ImageView iv_yes;
			public TextView tv_name;
			public LinearLayout linear_bg;
		}


	/**
	 * Holds -1 until setSeletePosition is called; each call also requests a redraw.
	 */
	private int seletePosition = -1;
	public void setSeletePosition(int seletePosition){
		this.seletePosition = seletePosition;
		notifyDataSetChanged();
	}
}
