/*
 * Renders feed entries (FirstPageInfo) as first_page_item rows and wires each row's delete,
 * collect, avatar and message controls. setListItem stores a shallow copy of the incoming list and
 * reads the current user id, which getView compares with each entry's uid to decide whether the
 * delete label shows. Row views are cached in mapView by position, so each position is inflated
 * once and later binds reuse that view whatever convertView is passed. The delete and collect
 * callbacks change mList or the entry itself and then call notifyDataSetChanged, so rows are
 * rebound from the updated data.
 */
package com.zalriza.houe.ui.home.contact.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriza.houe.R;
import com.zalriza.houe.bean.FirstPageInfo;
import com.zalriza.houe.content.DeleteConn;
import com.zalriza.houe.content.DetailsConn;
import com.zalriza.houe.ui.home.contact.util.FirstPageListType;
import com.zalriza.houe.ui.home.contact.util.StartActivityUtils;
import com.zalriza.houe.ui.home.dialog.ChoiceDialog;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.DateTimeutils;
import com.zalriza.houe.utils.DensityUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.OnMultiClickListener;
import com.zalriza.houe.utils.PicassoUtils;
import com.zalriza.houe.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 首页主页面  Adapter
 */

public class FirstPageAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Screen width minus 24dp, in pixels; the 720 holds only until the constructor replaces it.
	 */
	private int screenWidthPix = 720;
	/**
	 * Starts empty, so getCount is 0 and getView is not reached before setListItem supplies data.
	 */
	private ArrayList<FirstPageInfo> mList=new ArrayList<FirstPageInfo>();
	/**
	 * Maps each list position to the row view built for it, so a position keeps the same view
	 * across redraws.
	 */
	private Map<Integer,View> mapView=new HashMap<Integer,View>();
	private OnItemClickLinener onItemClickLinener;
	private ArrayList<String> imageStr = new ArrayList<String>();
	private OnDeleteItemsClickListener onClickDelete;
	private String userId;
	/**
	 * When true, the delete label stays hidden on every row, including the user's own entries.
	 */
	private boolean isGoneDelete = false;
	/**
	 * When true, a separator line shows above every row except the first.
	 */
	private boolean topLine = false;
	public FirstPageAdapter(Context mContext) {
		
		this.mContext=mContext;
			mInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		screenWidthPix = DensityUtil.getScreenWidthPix(mContext)-DensityUtil.dp2px(mContext,24);
	}
	
		/**
		 * Because of the clone, later adds or removes on the caller's list do not reach the
		 * adapter. The FirstPageInfo objects are still shared, so collect toggles change the
		 * caller's items too. A null list keeps the previous data, but userId is re-read and a
		 * redraw is requested either way.
		 */
		public  void setListItem(ArrayList<FirstPageInfo> mList){
				
				if(mList!=null){
					this.mList=(ArrayList<FirstPageInfo>)mList.clone();
				}
				// Re-read on each list load, so a changed login is reflected then. getView calls
				// userId.equals for rows that have a uid, so this needs a non-null value by then.
				userId = AccountUtil.getUserId(mContext);
				notifyDataSetChanged();
			}
		@Override
		public int getCount() {
			if(mList!=null){
				return mList.size();
			}else {
				return 0;
			}
		}
	
		@Override
		public Object getItem(int position) {
				// Returns the FirstPageInfo itself, whereas getItemId returns the position.
				return mList.get(position);
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			final FirstPageInfo firstInfo=mList.get(position);
			// Checks the position cache, not convertView. The first call for a position inflates
			// and stores a row; later calls for that position fetch the same view and rebind it.
			if(mapView.get(position)==null){
				vh=new ViewHolder();
				convertView=mInflater.inflate(R.layout.first_page_item, null);
				vh.iv_touxiang= (CircleImageView)convertView.findViewById(R.id.iv_touxiang);
				vh.first_item_name= (TextView)convertView.findViewById(R.id.first_item_name);
				vh.first_item_company= (TextView)convertView.findViewById(R.id.first_item_company);
				vh.first_item_type= (TextView)convertView.findViewById(R.id.first_item_type);
				vh.first_item_title= (TextView)convertView.findViewById(R.id.first_item_title);
				vh.first_item_grid_list=(ImageView)convertView.findViewById(R.id.first_item_grid_list);
				vh.first_item_content= (TextView)convertView.findViewById(R.id.first_item_content);
				vh.first_item_company_type1= (TextView)convertView.findViewById(R.id.first_item_company_type1);
				vh.first_item_company_type2= (TextView)convertView.findViewById(R.id.first_item_company_type2);
				vh.first_item_date= (TextView)convertView.findViewById(R.id.first_item_date);
				vh.first_item_delete= (TextView)convertView.findViewById(R.id.first_item_delete);
				vh.first_item_like= (ImageView)convertView.findViewById(R.id.first_item_like);
				vh.first_item_like_text= (TextView)convertView.findViewById(R.id.first_item_like_text);
				vh.first_item_message_text= (TextView)convertView.findViewById(R.id.first_item_message_text);
				vh.first_item_message= (ImageView)convertView.findViewById(R.id.first_item_message);
				vh.linear_zhuan = (LinearLayout)convertView.findViewById(R.id.linear_zhuan);
				vh.linear_not_zhuan = (LinearLayout)convertView.findViewById(R.id.linear_not_zhuan);
				vh.first_item_zhuan_title = (TextView)convertView.findViewById(R.id.first_item_zhuan_title);
				vh.bi_image = (ImageView)convertView.findViewById(R.id.bi_image);
				vh.lienar_item_type = (LinearLayout)convertView.findViewById(R.id.lienar_item_type);
				vh.first_item = (LinearLayout) convertView.findViewById(R.id.first_item);
				vh.top_line = (ImageView) convertView.findViewById(R.id.top_line);
				vh.ll_first_item_like = (LinearLayout) convertView.findViewById(R.id.ll_first_item_like);
				convertView.setTag(vh);
				
				mapView.put(position, convertView);
				
			}else{
				convertView=mapView.get(position);
				vh=(ViewHolder)convertView.getTag();
			}
			if(topLine){
				vh.top_line.setVisibility(View.VISIBLE);
				// Position 0 hides the line, so nothing is drawn above the first row.
				if(position == 0){
					vh.top_line.setVisibility(View.GONE);
				}else{
					vh.top_line.setVisibility(View.VISIBLE);
				}
			}else{
				vh.top_line.setVisibility(View.GONE);
			}
			// An is_relay value of "1" marks a forwarded entry, and the forward title box is shown
			// in place of the plain title.
			if("1".equals(firstInfo.is_relay)){
				vh.first_item_title.setVisibility(View.GONE);
				vh.linear_zhuan.setVisibility(View.VISIBLE);
				vh.first_item_zhuan_title.setText(firstInfo.forward_title);
			}else{
				vh.first_item_title.setVisibility(View.VISIBLE);
				vh.linear_zhuan.setVisibility(View.GONE);
			}
			PicassoUtils.headimg(mContext,firstInfo.ivUrl,vh.iv_touxiang);

			vh.first_item_name.setText(firstInfo.nickname);

			vh.first_item_company.setText(firstInfo.company);
			vh.first_item_message_text.setText(firstInfo.message_count);
			// A non-empty itemTitle shows the title even for forwarded entries, overriding the
			// hide just above. itemTitle must be non-null because length() is called on it.
			if(!"".equals(firstInfo.itemTitle)&&firstInfo.itemTitle.length()!=0){
				vh.first_item_title.setVisibility(View.VISIBLE);
				vh.first_item_title.setText(firstInfo.itemTitle);
			}else{
				vh.first_item_title.setVisibility(View.GONE);
			}
			// The literal text "null" is treated like a missing value. In that case the type row,
			// type1 and the bi_image marker are all hidden.
			if(!TextUtils.isEmpty(firstInfo.companyNameType) && !"null".equals(firstInfo.companyNameType)){
				vh.lienar_item_type.setVisibility(View.VISIBLE);

				vh.first_item_type.setText(FirstPageListType.setText(firstInfo.itemType));
				vh.first_item_company_type1.setText(firstInfo.companyNameType);
				if("".equals(firstInfo.companyNameType)){
					vh.first_item_company_type1.setVisibility(View.GONE);
				}else{
					vh.first_item_company_type1.setVisibility(View.VISIBLE);
				}
				// bi_image shows only when is_relay is "0"; "1", any other value or null hides it.
				if("0".equals(firstInfo.is_relay)){
					vh.bi_image.setVisibility(View.VISIBLE);
				}else{
					vh.bi_image.setVisibility(View.GONE);
				}
			}else{
				vh.first_item_company_type1.setVisibility(View.GONE);
				vh.lienar_item_type.setVisibility(View.GONE);
				vh.bi_image.setVisibility(View.GONE);
			}
			// datetime is trimmed before DateTimeutils.strToDate formats it, and an empty string
			// skips the date update.
			if(!"".equals(firstInfo.datetime)){
				vh.first_item_date.setText(DateTimeutils.strToDate(firstInfo.datetime.trim()));
			}
			vh.first_item_company_type2.setText(firstInfo.companyType);
			vh.first_item_like_text.setText(firstInfo.collect_num + "");
			if("1".equals(firstInfo.is_collect)){
				vh.first_item_like.setImageResource(R.drawable.iv_selected_shoucang);
			}else{
				vh.first_item_like.setImageResource(R.drawable.icon_shoucang);
			}
			// The delete label appears only when deletion is not switched off, the entry has a
			// uid, and that uid equals the logged-in user's id. For example, userId "42" with uid
			// "42" shows it, while uid "7" or an empty uid hides it.
			if(isGoneDelete == false){
				if(!"".equals(firstInfo.uid) && firstInfo.uid != null){
					if(userId.equals(firstInfo.uid)){
						vh.first_item_delete.setVisibility(View.VISIBLE);
					}else{
						vh.first_item_delete.setVisibility(View.GONE);
					}
				}else{
					vh.first_item_delete.setVisibility(View.GONE);
				}
			}else{
				vh.first_item_delete.setVisibility(View.GONE);
			}

			// Only the first entry of imageData is shown, as a thumbnail. A null or empty list
			// hides the image view.
			if(firstInfo.imageData==null||firstInfo.imageData.size()==0){
				
				vh.first_item_grid_list.setVisibility(View.GONE);
			}else{
				PicassoUtils.headimg(mContext,firstInfo.imageData.get(0).getUrl(),vh.first_item_grid_list);
				vh.first_item_grid_list.setVisibility(View.VISIBLE);
				
			}

			// An empty itemContent hides the content view. Otherwise forwarded entries get 15sp
			// text and other entries 10sp, each with its own colour.
			if("".equals(firstInfo.itemContent)){
				vh.first_item_content.setVisibility(View.GONE);
			}else{
				if("1".equals(firstInfo.is_relay)) {
					vh.first_item_content.setTextSize(15);
					vh.first_item_content.setTextColor(Color.parseColor("#222222"));
				}else{
					vh.first_item_content.setTextSize(10);
					vh.first_item_content.setTextColor(Color.parseColor("#FF787878"));
				}
					vh.first_item_content.setText(firstInfo.itemContent);
				vh.first_item_content.setVisibility(View.VISIBLE);
			}

			vh.first_item_delete.setFocusable(true);
			vh.first_item_delete.setFocusableInTouchMode(true);
			vh.first_item_delete.requestFocus();
			// A new listener is attached on every bind and captures this call's firstInfo, so a
			// click acts on the entry most recently bound to the row.
			vh.first_item_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final ChoiceDialog choiceDialog = new ChoiceDialog(mContext);
					choiceDialog.setTitle("提示");
					choiceDialog.setContent("确定删除吗？");
					choiceDialog.getDialog(new ChoiceDialog.OnChoiceClicListener() {
						@Override
						public void onDetermineCilck() {
							// Deletion is sent only after the confirm button is pressed. onDelete
							// then removes this entry from the adapter's own copy of the list, not
							// from the caller's list.
							DeleteConn.deleteNews(mContext, firstInfo.tid, new DeleteConn.OnDeleteListener() {
								@Override
								public void onDelete() {
									// Removes the item that was bound to this row, then
									// redraws.
									mList.remove(firstInfo);
									notifyDataSetChanged();
									ToastUtil.showToast(mContext,"删除成功",Toast.LENGTH_LONG);
								}
							});
							choiceDialog.dismiss();
						}
					});
					choiceDialog.show();
				}
			});
			vh.ll_first_item_like.setFocusable(true);
			vh.ll_first_item_like.setFocusableInTouchMode(true);
			vh.ll_first_item_like.requestFocus();
			vh.ll_first_item_like.setOnClickListener(new OnMultiClickListener() {
				@Override
				public void onMultiClick(View view) {
					// A logged-out user gets the login dialog and no request is sent.
					if(GotoUtils.isLogin(mContext)){
						// Both branches call CollectionNiche with the same arguments; the local
						// is_collect value decides which state is recorded. The count moves by
						// one, so "5" becomes "4" on uncollect and "6" on collect. collect_num
						// must parse as an integer, or parseInt throws.
						if("1".equals(firstInfo.is_collect)){
							DetailsConn.CollectionNiche(mContext, firstInfo.tid, new DetailsConn.OngetDataListener() {
								@Override
								public void onData(String resultData) {
									firstInfo.is_collect = "0";
									firstInfo.collect_num = String.valueOf(Integer.parseInt(firstInfo.collect_num) - 1);
									ToastUtil.showToast(mContext,"取消收藏",Toast.LENGTH_SHORT);
									notifyDataSetChanged();
								}
							});
						}else{
							DetailsConn.CollectionNiche(mContext, firstInfo.tid, new DetailsConn.OngetDataListener() {
								@Override
								public void onData(String resultData) {
									firstInfo.is_collect = "1";
									firstInfo.collect_num = String.valueOf(Integer.parseInt(firstInfo.collect_num)+1);
									ToastUtil.showToast(mContext,"收藏成功",Toast.LENGTH_SHORT);
									notifyDataSetChanged();
								}
							});
						}
					}else{
						StartActivityUtils.showLoginDialog(mContext);
					}
				}
			});
			vh.iv_touxiang.setFocusable(true);
			vh.iv_touxiang.setFocusableInTouchMode(true);
			vh.iv_touxiang.requestFocus();
			vh.iv_touxiang.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GotoUtils.gotoUserData(mContext,firstInfo.uid);
				}
			});
			vh.first_item_message.setFocusable(true);
			vh.first_item_message.setFocusableInTouchMode(true);
			vh.first_item_message.requestFocus();
			vh.first_item_message.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(GotoUtils.isLogin(mContext)) {
						// The adapter position is passed on to the details screen. mContext is
						// cast to Activity here, so the adapter must be built with an Activity
						// context.
						GotoUtils.gotoNewsDetails((Activity) mContext, firstInfo.tid, firstInfo.uid, firstInfo.itemType,firstInfo.is_relay, position);
					}else{
						StartActivityUtils.showLoginDialog(mContext);
					}
				}
			});
			return convertView;
		}


		private void setData(ViewHolder vh,int mPosition) {
		}
		/**
		 * Holds a row's child views, looked up once when the row is inflated and stored in its
		 * tag.
		 */
		private static class ViewHolder{
			public LinearLayout first_item;
			public CircleImageView iv_touxiang;
			//nickname
			public TextView first_item_name;
			public TextView first_item_company;
			public TextView first_item_type;
			//itemTitle
			public TextView first_item_title;
			public ImageView first_item_grid_list;
			//itemContent
			public TextView first_item_content;
			public TextView first_item_company_type1;
			public TextView first_item_company_type2;
			//	datetime
			public TextView first_item_date;
			public TextView first_item_delete;
			public ImageView first_item_like;
			public TextView first_item_like_text;
			public TextView first_item_message_text;
			public ImageView first_item_message;
			public LinearLayout linear_zhuan;
			public LinearLayout linear_not_zhuan;
			public TextView first_item_zhuan_title;
			public ImageView bi_image;
			public LinearLayout lienar_item_type;
			public ImageView top_line;
			public LinearLayout ll_first_item_like;
		}
		
		public interface OnItemClickLinener{
			void onClick(int position);
		}
		
		public void setOnItemClickLinener(OnItemClickLinener onItemClickLinener){
			this.onItemClickLinener=onItemClickLinener;
		}
		public interface OnDeleteItemsClickListener{
			void onClickDelete(int position);
		}
		
		public void setOnClickDelete(OnDeleteItemsClickListener onClickDelete){
			this.onClickDelete=onClickDelete;
		}

		/**
		 * Only stored here; it takes effect at the next redraw, since no notifyDataSetChanged is
		 * called.
		 */
		public void setGoneDelete(boolean isGoneDelete){
			this.isGoneDelete = isGoneDelete;
		}

		/**
		 * Also takes effect only at the next redraw, since no notifyDataSetChanged is called here.
		 */
		public void setTopLine(boolean topLine){
			this.topLine = topLine;
		}
}
