/*
 * Binds a list of CurriculumInfo entries to rows of home_fragment_child_item that show a title, a
 * start time, a user name and a round-cornered image. setData supplies the list, getView reuses
 * rows through a ViewHolder kept in the tag, and an optional OnClickListener set with setOnClick
 * receives the position of a tapped item_linear area.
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
import com.zalriza.houe.bean.CurriculumInfo;
import com.zalriza.houe.utils.PicassoUtils;

import java.util.ArrayList;

public class HomeFragmentChildAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLnflater;
	private ArrayList<String> imageList = new ArrayList<String>();
	private ArrayList<CurriculumInfo> mList;// 课程列表

	private OnClickListener onClick;

	/**
	 * A null list keeps the current one, and a refresh is requested either way.
	 */
	public void setData(ArrayList<CurriculumInfo> list) {
		if (list != null) {
			mList = list;
		}
		notifyDataSetChanged();
	}

	public HomeFragmentChildAdapter(Context context) {
		mContext = context;
		mLnflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		ViewHolder vh ;

		// Views are looked up only on first inflation; reused rows read their holder from the tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mLnflater.inflate(
					R.layout.home_fragment_child_item, null);
			vh.child_title = (TextView) convertView
					.findViewById(R.id.child_title);
			vh.child_dateTime = (TextView) convertView
					.findViewById(R.id.child_dateTime);
			vh.child_renshu = (TextView) convertView
					.findViewById(R.id.child_renshu);
			vh.child_name = (TextView) convertView
					.findViewById(R.id.child_name);
			vh.child_image = (ImageView) convertView
							.findViewById(R.id.child_image);
			vh.item_linear = (LinearLayout) convertView
					.findViewById(R.id.item_linear);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		CurriculumInfo info = mList.get(position);
		vh.child_title.setText(info.getTitle());
		vh.child_dateTime.setText(info.getStart_time());
		vh.child_name.setText(info.getUser_name());
		// The image is loaded with rounded corners on every bind, so a reused row shows the
		// current entry's picture.
		PicassoUtils.loadImageRoundCorner(mContext,info.getImg(),vh.child_image);
		// The click handler is attached only if a listener exists at bind time, so setOnClick must
		// be called before rows are drawn, and rows bound earlier have no handler until they are
		// bound again. Each bind installs a new handler that captures the current position, so a
		// row reused for position 7 calls onClick(7).
		if (onClick != null) {
			vh.item_linear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClick.onClick(position);
				}
			});
		}

		return convertView;
	}

	private class ViewHolder {

		public TextView child_title,child_dateTime,child_renshu,child_name;
		public ImageView child_image;
		public LinearLayout item_linear;

	}
	
	/**
	 * Callback that receives the list position of the tapped row.
	 */
	public interface OnClickListener {
		public void onClick(int postion);
	}
	
	public void setOnClick(OnClickListener onClick) {
		this.onClick = onClick;
	};
	

}
