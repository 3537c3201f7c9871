/*
 * Binds FirstPageInfo cards to first_page_horizont_item views. Cards cycle through three
 * background and corner-image styles by position, and the jianju spacer is hidden after the last
 * card. Each card's add-friend button either sends a request through AddFriemdConn when the user
 * is logged in or shows the login dialog. On success the callback swaps the button for
 * have_applied directly on the card's holder and leaves the list data unchanged. Tapping the
 * avatar opens the user's data page.
 */
package com.zalriza.houe.ui.home.contact.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalriza.houe.R;
import com.zalriza.houe.bean.FirstPageInfo;
import com.zalriza.houe.content.AddFriemdConn;
import com.zalriza.houe.ui.home.contact.util.StartActivityUtils;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.PicassoUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class HorizontalListViewAdapter extends BaseAdapter {
	private ArrayList<FirstPageInfo> mList;
	private LayoutInflater mInflater;
	private Context mContext;
	Bitmap iconBitmap;

	public HorizontalListViewAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * A null list is ignored, but the view still refreshes. The list is kept by reference.
	 */
	public void setList(ArrayList<FirstPageInfo> list) {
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
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// On first use a card is inflated and its child views are stored in the holder tag. After
		// that the tag is read back instead.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.first_page_horizont_item, null);
			holder.item_frame = (FrameLayout) convertView
					.findViewById(R.id.item_frame);
			holder.linear_letf = (LinearLayout) convertView
					.findViewById(R.id.linear_letf);
			holder.linear_right = (LinearLayout) convertView
					.findViewById(R.id.linear_right);
			holder.add_friends_bt = (LinearLayout) convertView
					.findViewById(R.id.add_friends_bt);
			holder.have_applied = (LinearLayout) convertView
					.findViewById(R.id.have_applied);
			holder.personal_iv = (CircleImageView) convertView
					.findViewById(R.id.personal_iv);
			holder.personal_name = (TextView) convertView
					.findViewById(R.id.personal_name);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.nickname);
			holder.company_name = (TextView) convertView
					.findViewById(R.id.company_name);
			holder.jianju = convertView.findViewById(R.id.jianju);
			holder.first_item_jiao = (ImageView) convertView.findViewById(R.id.first_item_jiao);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The style repeats every three cards. For example, positions 0, 3 and 6 get the first
		// style, position 4 (4 % 3 = 1) gets the second, and position 5 gets the third. All three
		// drawables are set in every branch, so a recycled card never keeps an earlier card's
		// style.
		if (position % 3 == 0) {
			holder.linear_letf
					.setBackgroundResource(R.drawable.first_page_horizont_item_bg);
			holder.linear_right
					.setBackgroundResource(R.drawable.first_page_horizont_item_right_bg);
			holder.first_item_jiao.setImageResource(R.drawable.first_page_item_jiao);
		} else if (position % 3 == 1) {
			holder.linear_letf
					.setBackgroundResource(R.drawable.first_page_horizont_item_two_bg);
			holder.linear_right
					.setBackgroundResource(R.drawable.first_page_horizont_item_right_two_bg);
			holder.first_item_jiao.setImageResource(R.drawable.first_page_item_jiao_two);
		} else {
			holder.linear_letf
					.setBackgroundResource(R.drawable.first_page_horizont_item_three_bg);
			holder.linear_right
					.setBackgroundResource(R.drawable.first_page_horizont_item_right_three_bg);
			holder.first_item_jiao.setImageResource(R.drawable.first_page_item_jiao_three);
		}
		// The jianju spacer separates a card from the next one, so only the last card hides it.
		// With five cards, position 4 hides the spacer and positions 0 to 3 show it.
		if (position == mList.size() - 1) {
			holder.jianju.setVisibility(View.GONE);
		} else {
			holder.jianju.setVisibility(View.VISIBLE);
		}
		final FirstPageInfo PageInfo = mList.get(position);
		holder.personal_name.setText(PageInfo.itemType);
		// The nickname and identity are joined with " | " in one text view.
		holder.nickname.setText(PageInfo.nickname+" | "+PageInfo.identity);
		holder.company_name.setText(PageInfo.company);
		PicassoUtils.headimg(mContext, PageInfo.ivUrl, holder.personal_iv);

		// Every bind resets the button states because a recycled card may still show have_applied
		// from an earlier card. The applied state lives only in the views, so a card that is bound
		// again shows the add button.
		holder.add_friends_bt.setVisibility(View.VISIBLE);
		holder.have_applied.setVisibility(View.GONE);
		// The holder is copied into a final local so the later success callback can reach the same
		// card's views.
		final ViewHolder boundHolder = holder;
		holder.add_friends_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request is only sent for a logged-in user. Otherwise the login dialog is
				// shown and nothing else changes.
				if (GotoUtils.isLogin(mContext)) {
					AddFriemdConn.addFriend(mContext, PageInfo.uid,
							PageInfo.nickname, new AddFriemdConn.AddFriendLinener() {

								@Override
								public void addfriend() {
									boundHolder.add_friends_bt
											.setVisibility(View.GONE);
									boundHolder.have_applied
											.setVisibility(View.VISIBLE);
								}
							});
				} else {
					StartActivityUtils.showLoginDialog(mContext);
				}
			}
		});
		// The uid is captured from the card bound at this moment. Rebinding replaces the listener.
		holder.personal_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GotoUtils.gotoUserData(mContext, PageInfo.uid);
			}
		});
		return convertView;
	}

	/**
	 * The class is static, so holders keep no reference to the adapter.
	 */
	private static class ViewHolder {
		public FrameLayout item_frame;
		public TextView personal_name;
		public TextView nickname;
		public TextView company_name;
		public LinearLayout add_friends_bt;
		public LinearLayout have_applied;
		public LinearLayout linear_letf;
		public LinearLayout linear_right;
		public CircleImageView personal_iv;
		public View jianju;
		public ImageView first_item_jiao;
	}
}
