/*
 * Shows IndustryInfo entries as square tiles of home_grid_item, each with an image and the
 * industry name. The constructor computes the tile side from the screen width so that four tiles
 * fit across. setData supplies the list, and getView sizes each new tile once and fills it from
 * the list.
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

public class HomeGridAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLnflater;
	private ArrayList<IndustryInfo> mList;
	/**
	 * Tile side in pixels; the constructor always replaces the starting value of 180.
	 */
	private int gridWidth = 180;

	public void setData(ArrayList<IndustryInfo> list) {
		if (list != null) {
			mList = list;
		}
		notifyDataSetChanged();
	}

	public HomeGridAdapter(Context context) {
		mContext = context;
		mLnflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Uses integer math for a quarter of the screen width minus one dp. For example, a
		// 1080-pixel screen where one dp converts to 3 pixels gives 1080 / 4 - 3 = 267.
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
		try {
			ViewHolder vh;

			if (convertView == null) {
				vh = new ViewHolder();
				convertView = mLnflater.inflate(R.layout.home_grid_item, null);
				vh.linear_kuang = (LinearLayout) convertView.findViewById(R.id.linear_kuang);
				vh.grid_title = (TextView) convertView.findViewById(R.id.grid_title);
				vh.grid_iv = (ImageView) convertView.findViewById(R.id.grid_iv);
				// Width and height get the same value so the tile is square. This happens only
				// when the tile is inflated, and reused tiles keep their size.
				LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				parames.width = gridWidth;
				parames.height = gridWidth;
				vh.linear_kuang.setLayoutParams(parames);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			IndustryInfo info = mList.get(position);

			// An entry whose business_id is the string "0" shows the bundled grid_test drawable; a
			// null or any other id loads business_img through PicassoUtils.
			if("0".equals(info.getBusiness_id())){
				vh.grid_iv.setImageResource(R.drawable.grid_test);
			}else{
				PicassoUtils.loadImage(mContext,info.getBusiness_img(),vh.grid_iv);
			}

			vh.grid_title.setText(info.getIndustry_name());

		} catch (Exception e) {

		}
		return convertView;
	}

	private class ViewHolder {
		public TextView grid_title;
		public ImageView grid_iv;
		public LinearLayout linear_kuang;
	}
}
