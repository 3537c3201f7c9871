/*
 * Turns a list of GetAllListBean live entries into list rows, each showing a title, the host's
 * nickname, a visitor count, a cover image and a status label chosen from the entry's code. The
 * owner hands over the list with setData, and getCount and getView then read that same list on
 * each layout pass. Each row is inflated from item_zhibo_one once and then reused, with its child
 * views cached in a ViewHolder stored as the view's tag.
 */
package com.zalriza.houe.ui.home.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalriza.houe.R;
import com.zalriza.houe.live.model.GetAllListBean;
import com.zalriza.houe.utils.PicassoUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentChild3Adapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLnflater;
	private ArrayList<String> imageList = new ArrayList<String>();
	private List<GetAllListBean> mList;
	public static final int TYPE_ONE = 1;
	public static final int TYPE_TWO = 2;
	public static final int TYPE_THREE = 3;
	private OnClickListener onClick;

	/**
	 * A null list is ignored and the previous list stays, but a refresh is still requested. The
	 * list is kept by reference, so later changes the caller makes to it appear on the next
	 * refresh.
	 */
	public void setData(List<GetAllListBean> list) {
		if (list != null) {
			mList = list;
		}
		notifyDataSetChanged();
	}

	public HomeFragmentChild3Adapter(Context context) {
		mContext = context;
		mLnflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Until setData has received a non-null list, the adapter reports zero rows.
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

		// Child views are looked up only when a row is first inflated; a reused row gets its
		// holder back from the tag, which avoids repeated findViewById calls.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mLnflater.inflate(R.layout.item_zhibo_one, null);
			vh.child_title = (TextView) convertView.findViewById(R.id.child_title);
			// The holder field names do not follow the ids: child_renshu holds child_publisher and
			// child_name holds child_add_time, and the text set below follows the fields.
			vh.child_renshu = (TextView) convertView
					.findViewById(R.id.child_publisher);
			vh.child_name = (TextView) convertView
					.findViewById(R.id.child_add_time);
			vh.id_tv_zhibo_status = (TextView) convertView
					.findViewById(R.id.id_tv_zhibo_status);
			vh.child_image = (ImageView) convertView
							.findViewById(R.id.child_img);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		final GetAllListBean info = mList.get(position);
		vh.child_title.setText(info.getTitle());
		// Both lines fill a format resource with a single value through String.format: the
		// nickname goes into player and live_num into person_visiting.
		vh.child_name.setText(String.format(mContext.getResources().getString(R.string.player), info.getNickname()));
		vh.child_renshu.setText(String.format(mContext.getResources().getString(R.string.person_visiting), info.getLive_num()));

		// Each case sets the label's text and background because the same label view is reused for
		// different entries.
		switch(info.getCode()){
			case 1:
				//直播中
				vh.id_tv_zhibo_status.setText(mContext.getResources().getString(R.string.state_living));
				vh.id_tv_zhibo_status.setBackgroundResource(R.drawable.iv_state_living_bg);
				break;
			case 2:
				//提醒我
				vh.id_tv_zhibo_status.setBackgroundResource(R.drawable.iv_state_live_pred_bg);

				//判断是否回放
				if(info.getOrder_url()!=null && !"".equals(info.getOrder_url())){
					// A non-empty order_url replaces the default background set just above and
					// breaks out early, so the orderStatus check runs only when order_url is null
					// or empty.
					vh.id_tv_zhibo_status.setBackgroundResource(R.drawable.iv_state_live_vedio_bg);
					vh.id_tv_zhibo_status.setText(mContext.getResources().getString(R.string.state_live_vedio));
					break;
				}
				//已提醒
				if(info.getOrderStatus() ==1){
				 	// An orderStatus of 1 picks state_live_pred and any other value picks
				 	// state_live_pre, both over the iv_state_live_pred_bg background.
				 	vh.id_tv_zhibo_status.setText(mContext.getResources().getString(R.string.state_live_pred));
				}else{
					vh.id_tv_zhibo_status.setText(mContext.getResources().getString(R.string.state_live_pre));
				}
				break;
			case 3:
				//直播结束
				vh.id_tv_zhibo_status.setBackgroundResource(R.drawable.iv_state_live_end_bg);
				vh.id_tv_zhibo_status.setText(mContext.getResources().getString(R.string.state_live_end));
				break;
			case 4:
				//回放中
				vh.id_tv_zhibo_status.setText(mContext.getResources().getString(R.string.state_lived));
				vh.id_tv_zhibo_status.setBackgroundResource(R.drawable.iv_state_lived_bg);
				break;
			case 5:
				//直播异常结束
				vh.id_tv_zhibo_status.setText(mContext.getResources().getString(R.string.state_live_exception));
				vh.id_tv_zhibo_status.setBackgroundResource(R.drawable.iv_state_lived_bg);
				break;
			case 6:
				//已取消
				vh.id_tv_zhibo_status.setText(mContext.getResources().getString(R.string.state_live_pre_exception));
				vh.id_tv_zhibo_status.setBackgroundResource(R.drawable.iv_state_lived_bg);
				break;
		case 7:
			//未开始
			vh.id_tv_zhibo_status.setText(mContext.getResources().getString(R.string.state_live_pre_unstart));
			vh.id_tv_zhibo_status.setBackgroundResource(R.drawable.iv_state_live_pre_bg);
			break;
		}

		// The cover is requested on every bind, so a reused ImageView is always pointed at the
		// current entry's image.
		PicassoUtils.loadImage(mContext,info.getImage(),vh.child_image);
		
		return convertView;
	}

	/**
	 * Caches the child views of one inflated row; it is stored as the row's tag and read back when
	 * the row is reused.
	 */
	private class ViewHolder {

		public TextView child_title,child_renshu,child_name;
		public TextView  id_tv_zhibo_status;
		public ImageView child_image,id_iv_play;

	}
	
	public interface OnClickListener {
		public void onClick(int postion);
	}
	
	public void setOnClick(OnClickListener onClick) {
		this.onClick = onClick;
	};
	

}
