/*
 * Feeds GroupInfo entries into a grid, one item_schoolmate cell each, picking a background
 * drawable by group type and showing the class number. getCount caps the cells at mShowMaxNum
 * while the grid is flagged visible. When the connection flag is set, the cell at position 8 is
 * drawn as a "more" icon instead of a group. Only setData and setGridVisible request a redraw
 * themselves, so changes made through setmShowMaxNum or setConnection appear only at the next
 * redraw.
 */
package com.zalriza.houe.ui.home.contact.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalriza.houe.R;
import com.zalriza.houe.bean.GroupInfo;
import com.zalriza.houe.utils.DensityUtil;

import java.util.ArrayList;

/**
 * gridView  Adapter
 */

public class AlummusGridAdapter extends BaseAdapter {
	private LayoutInflater mLnflater;
	private Context mContext;
	private ArrayList<GroupInfo> mList;
	private int gridWidth=0;
	private boolean isGridVisible = true;
	private boolean isConnection = false;
	private int mShowMaxNum = 9;
	public AlummusGridAdapter(Context mContext) {
		
		this.mContext=mContext;
			mLnflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// One third of the screen width in pixels, computed once at construction.
			gridWidth = DensityUtil.getScreenWidthPix(mContext)/3;
		
	}
	
		public void setData(ArrayList<GroupInfo> mList){
			
			if(mList!=null){
				this.mList=mList;
			}
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			if(mList!=null){
				// The count is capped only when the list is longer than the limit and the limit is
				// positive. For example, 12 groups with the default limit of 9 give 9 cells, while
				// a limit of 0 or a hidden grid shows all 12.
				if(isGridVisible && mList.size()>mShowMaxNum && mShowMaxNum > 0){
					return mShowMaxNum;
				}
				return mList.size();
			}else{
				return 0;
			}
			
		}
	
		@Override
		public Object getItem(int position) {
			return null;
		}
	
		@Override
		public long getItemId(int position) {
			return 0;
		}
	
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if(convertView==null){
				vh=new ViewHolder();
				convertView=mLnflater.inflate(R.layout.item_schoolmate, null);
				 vh.linear_kuang = (LinearLayout)convertView.findViewById(R.id.linear_kuang);
				 vh.item_num = (TextView)convertView.findViewById(R.id.item_num);
				 vh.id_tv_class = (TextView)convertView.findViewById(R.id.id_tv_class);
				 vh.item_bg = (ImageView)convertView.findViewById(R.id.item_bg);
				convertView.setTag(vh);
			}else{
				vh=(ViewHolder)convertView.getTag();

			}
			// Position 8 is the last cell under the default cap of 9. Its texts are cleared
			// because a recycled cell may still show a group's values, and the method returns
			// before mList is read.
			if(isConnection && position == 8){
				vh.item_num.setText("");
				vh.id_tv_class.setText("");
				vh.item_bg.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.icon_s_more));
				return convertView;
			}
			GroupInfo groupInfo = mList.get(position);
			// Type "2" selects the special background. A null or empty type falls through to the
			// normal one.
			if(groupInfo != null && (!TextUtils.isEmpty(groupInfo.getType())) && groupInfo.getType().equals("2")){
				vh.item_bg.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.icon_special_s));
			}else{
				vh.item_bg.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.icon_normal_s));
			}
			int temp = position%12;

			vh.item_num.setText(groupInfo.getClass_num());
			return convertView;
		}


		/**
		 * Picks one of three backgrounds by row of four. Positions 0 to 3 get the first, 4 to 7
		 * the second and 8 to 11 the third; position 12 or higher leaves the image unchanged.
		 */
		private void setImageViewBg(ImageView imgView,int mPosition){
			if(mPosition/4<1){
				imgView.setImageResource(R.drawable.icon_grid_bg_one);
			}else if(mPosition/4<2){
				imgView.setImageResource(R.drawable.icon_grid_bg_two);
			}else if(mPosition/4<3){
				imgView.setImageResource(R.drawable.icon_grid_bg_three);
			}
		}
	public void setGridVisible(boolean gridVisible){
		this.isGridVisible = gridVisible;
		notifyDataSetChanged();
	}
	public int getmShowMaxNum() {
		return mShowMaxNum;
	}
	/**
	 * No notifyDataSetChanged is called here, so the new cap takes effect at the next redraw.
	 */
	public void setmShowMaxNum(int mShowMaxNum) {
		this.mShowMaxNum = mShowMaxNum;
	}

	public boolean isConnection() {
		return isConnection;
	}

	public void setConnection(boolean connection) {
		isConnection = connection;
	}

	private class ViewHolder{
		public LinearLayout linear_kuang;
		public TextView item_num;
		public TextView id_tv_class;
		public ImageView item_bg;
	}
}
