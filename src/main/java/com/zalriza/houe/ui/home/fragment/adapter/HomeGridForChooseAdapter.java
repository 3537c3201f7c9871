/*
 * Grid variant for picking industries, using the same square tiles sized to a quarter of the
 * screen width minus one dp, with a cover view drawn over entries that are marked as chosen.
 * Selection state lives in each IndustryInfo, so the cover follows whatever isChoosed reports when
 * the tile is bound. A change becomes visible after setData or another refresh makes getView run
 * again.
 */
package com.zalriza.houe.ui.home.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalriza.houe.R;
import com.zalriza.houe.bean.IndustryInfo;
import com.zalriza.houe.utils.DensityUtil;
import com.zalriza.houe.utils.PicassoUtils;

import java.util.ArrayList;

public class HomeGridForChooseAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLnflater;
	private ArrayList<IndustryInfo> mList;
	private int gridWidth = 180;

	/**
	 * A null list leaves the current list in place, and a refresh is still requested.
	 */
	public void setData(ArrayList<IndustryInfo> list) {
		if (list != null) {
			mList = list;
		}
		notifyDataSetChanged();
	}

	public HomeGridForChooseAdapter(Context context) {
		mContext = context;
		mLnflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Integer math: a 720-pixel screen where one dp converts to 2 pixels gives 720 / 4 - 2 =
		// 178.
		gridWidth = DensityUtil.getScreenWidthPix(context) / 4 - DensityUtil.dp2px(context, 1);
	}

	@Override
	public int getCount() {
		if (mList != null) {
			return mList.size();
		}
		return 0;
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

		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mLnflater.inflate(R.layout.home_grid_item_for_choose, null);
			vh.linear_kuang = (LinearLayout) convertView.findViewById(R.id.linear_kuang);
			vh.grid_title = (TextView) convertView.findViewById(R.id.grid_title);
			vh.id_tv_cover = (TextView) convertView.findViewById(R.id.id_tv_cover);
			vh.grid_iv = (ImageView) convertView.findViewById(R.id.grid_iv);
			// Square layout params are applied only on inflation; recycled tiles keep them.
			LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			parames.width = gridWidth;
			parames.height = gridWidth;
			vh.linear_kuang.setLayoutParams(parames);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		IndustryInfo info = mList.get(position);

		// An id of "0" uses the local grid_test drawable; other ids, including null, load
		// business_img.
		if("0".equals(info.getBusiness_id())){
			vh.grid_iv.setImageResource(R.drawable.grid_test);
		}else{
			PicassoUtils.loadImage(mContext,info.getBusiness_img(),vh.grid_iv);
		}

		// Both branches set visibility because a reused tile may still show the previous entry's
		// cover; GONE also removes the cover from the layout.
		if(info.isChoosed()){
			vh.id_tv_cover.setVisibility(View.VISIBLE);
		}else{
			vh.id_tv_cover.setVisibility(View.GONE);
		}

		vh.grid_title.setText(info.getIndustry_name());

		return convertView;
	}

	private class ViewHolder {
		public TextView grid_title,id_tv_cover;
		public ImageView grid_iv;
		public LinearLayout linear_kuang;
	}
}
