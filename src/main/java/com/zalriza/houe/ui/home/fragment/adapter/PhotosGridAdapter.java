/*
 * Shows a grid of HumanVeinInfo items, each as a fixed-size photo with rounded corners, a title
 * and a count label. The constructor works out the photo size once from the screen width. setData
 * swaps in a new list and refreshes the grid, and getView binds either a recycled row or a newly
 * inflated one to the item at that position. Taps on a row's container are passed by position to
 * the listener given to setItemClickListener; it is read at click time, so it can be set before or
 * after the data.
 */
package com.zalriza.houe.ui.home.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalriza.common.utils.ScreenUtil;
import com.zalriza.houe.R;
import com.zalriza.houe.bean.HumanVeinInfo;
import com.zalriza.houe.utils.DensityUtil;
import com.zalriza.houe.utils.PicassoUtils;

import java.util.List;

public class PhotosGridAdapter extends BaseAdapter {
	private List<HumanVeinInfo> mList;
	private LayoutInflater mLnflater;
	private Context mContext;
	private int gridWidth = 240;
	private final int mScreenWidth;
	private final int mImageWidth;
	private final int mImageHeight;

	public PhotosGridAdapter(Context context) {
		mContext = context;
		mLnflater = (LayoutInflater) context
				.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);

		mScreenWidth = ScreenUtil.getScreenWidth(context);
		// three images per row, with 40dp of total horizontal spacing
		mImageWidth = (mScreenWidth - DensityUtil.dp2px(mContext, 40.0F)) / 3;
		// The height keeps a 4:3 ratio to the width, and integer division drops any remainder. For
		// example, on a 1080px-wide screen at density 3, 40dp is 120px, so the width is
		// (1080-120)/3 = 320px and the height is 320*3/4 = 240px.
		mImageHeight = (mImageWidth * 3) / 4;
	}

	public void setData(List<HumanVeinInfo> list) {
		// A null list keeps the previous list but still triggers a refresh.
		if (list != null) {
			mList = list;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The grid shows no rows until setData receives a non-null list.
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
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mLnflater.inflate(R.layout.item_travel_news, null);
			vh.id_rl_container = (RelativeLayout) convertView
					.findViewById(R.id.id_rl_container);
			vh.id_tv_text = (TextView) convertView
					.findViewById(R.id.id_tv_text);
			vh.id_tv_pic_sum = (TextView) convertView
					.findViewById(R.id.id_tv_pic_sum);
			vh.id_iv_photo = (ImageView) convertView
					.findViewById(R.id.id_iv_photo);
			// The size is applied only at inflation, because recycled rows already carry it and it
			// is the same for every item. The cast requires the photo's parent in item_travel_news
			// to be a RelativeLayout.
			RelativeLayout.LayoutParams parames = (RelativeLayout.LayoutParams) vh.id_iv_photo
					.getLayoutParams();
			parames.width = mImageWidth;
			parames.height = mImageHeight;
			vh.id_iv_photo.setLayoutParams(parames);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final HumanVeinInfo humanVeinInfo = mList.get(position);
		// The image URL falls back to getImage when getImg is empty, and the title below falls
		// back to getTitle when getName is empty.
		PicassoUtils
				.loadImageRoundCorner(
						mContext,
						TextUtils.isEmpty(humanVeinInfo.getImg()) ? humanVeinInfo.getImage()
								: humanVeinInfo.getImg(),
						vh.id_iv_photo);
		vh.id_tv_text
				.setText(TextUtils.isEmpty(humanVeinInfo.getName()) ? humanVeinInfo.getTitle()
						: humanVeinInfo.getName());
		// An empty count clears the label, so a recycled row does not keep the previous item's
		// count.
		vh.id_tv_pic_sum.setText(TextUtils.isEmpty(humanVeinInfo.getCount()) ? ""
				: humanVeinInfo.getCount());
		final int mPosition = position;
		// The listener is replaced on every bind, so a recycled container reports its current
		// position and not the one it was first bound to.
		vh.id_rl_container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(mPosition);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		public RelativeLayout id_rl_container;
		public TextView id_tv_text;
		public ImageView id_iv_photo;
		public TextView id_tv_pic_sum;
	}

	private OnItemClickListener itemClickListener;

	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface OnItemClickListener {
		public void onItemClick(int position);
	}

}
