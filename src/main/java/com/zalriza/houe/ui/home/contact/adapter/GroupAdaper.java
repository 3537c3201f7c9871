/*
 * Shows each GroupInfo's group name in an item_expandable_group row, one row per list entry.
 * setData keeps the caller's list and requests a redraw. getCount reports the list's size, and
 * getView fills recycled rows through a GroupHolder kept in the view's tag.
 */
package com.zalriza.houe.ui.home.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalriza.houe.R;
import com.zalriza.houe.bean.GroupInfo;

import java.util.ArrayList;

/**
 * Adapter
 */

public class GroupAdaper extends BaseAdapter {
	private LayoutInflater mLnflater;
	private Context mContext;

	private ArrayList<GroupInfo> groupList;
	public GroupAdaper(Context mContext) {
		
	this.mContext=mContext;
			mLnflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	
		/**
		 * A null argument leaves the earlier list in place but still triggers a redraw.
		 */
		public void setData(ArrayList<GroupInfo> groupList){
			if(groupList!=null){
				this.groupList=groupList;
			}
			notifyDataSetChanged();
		}

	@Override
		public int getCount() {
			// The count is 0 until a non-null list arrives, so getView never reads groupList while
			// it is null.
			if(groupList!=null){
				return groupList.size();
			}else{
				return 0;
			}
			
		}
	
		@Override
		public Object getItem(int position) {
			// Returns the position, boxed, rather than the GroupInfo.
			return position;
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			GroupHolder vh;
			// Only the title view is looked up, once for each inflated row; recycled rows reuse
			// the cached holder.
			if(convertView==null){
				vh=new GroupHolder();
				convertView=mLnflater.inflate(R.layout.item_expandable_group, null);
				vh.title =  (TextView)convertView.findViewById(R.id.item_expandable_title);
				convertView.setTag(vh);
			}else{
				vh=(GroupHolder)convertView.getTag();

			}

			GroupInfo alumnusInfo = groupList.get(position);
			vh.title.setText(alumnusInfo.getGroup_name());
			return convertView;
		}

	private class GroupHolder{
		public TextView title;
	}

}
