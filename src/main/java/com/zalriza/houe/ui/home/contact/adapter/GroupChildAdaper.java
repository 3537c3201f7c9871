/*
 * Binds a list of UserInfo entries to item_expandable_child rows. Each row shows the nickname and
 * head image, plus one status view chosen from yi_add, child_bt or have_applied. The choice
 * depends on whether the row is the signed-in user and on the is_friends code. Tapping child_bt
 * sends a friend request through AddFriemdConn.addFriend. On success the adapter only reports the
 * row position to the HaveAppliedLinener registered with setOnHave, so the listener must change
 * the data and refresh the list for the row to change.
 */
package com.zalriza.houe.ui.home.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalriza.houe.R;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.content.AddFriemdConn;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.PicassoUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class GroupChildAdaper extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLnflater;
	private ArrayList<UserInfo> mList;
	private HaveAppliedLinener onHave;

	public GroupChildAdaper(Context context) {
		super();
		this.mContext = context;
		mLnflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * A null list keeps the previous list but still refreshes. A non-null list is stored by
	 * reference, so later changes made by the caller appear on the next refresh.
	 */
	public void setData(ArrayList<UserInfo> list) {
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
		ChildHolder vh = null;
		// Rows are inflated once and their child lookups are cached in the view tag. Recycled rows
		// skip findViewById and are fully rebound below.
		if (convertView == null) {
			vh = new ChildHolder();
			convertView = mLnflater.inflate(R.layout.item_expandable_child,
					null);
			vh.child_name = (TextView) convertView
					.findViewById(R.id.child_name);
			vh.yi_add = (TextView) convertView.findViewById(R.id.yi_add);
			vh.child_bt = (LinearLayout) convertView.findViewById(R.id.child_bt);
			vh.have_applied = (LinearLayout) convertView
					.findViewById(R.id.have_applied);
			vh.child_iv = (CircleImageView) convertView
					.findViewById(R.id.child_iv);
			convertView.setTag(vh);
		} else {
			vh = (ChildHolder) convertView.getTag();
		}
		final UserInfo mUserInfo = mList.get(position);
		vh.child_name.setText(mUserInfo.getNickname());
		PicassoUtils.headimg(mContext, mUserInfo.getHeadimg(), vh.child_iv);
		String userId = AccountUtil.getUserId(mContext);
		// The signed-in user's own row is checked first, so it shows the fixed label even if its
		// is_friends code says otherwise.
		if (userId.equals(mUserInfo.getUid())) {
			vh.child_bt.setVisibility(View.GONE);
			vh.yi_add.setVisibility(View.VISIBLE);
			vh.have_applied.setVisibility(View.GONE);
			vh.yi_add.setText("自己");
		} else if("1".equals(mUserInfo.getIs_friends())) {
			vh.yi_add.setText("已添加");
			vh.yi_add.setVisibility(View.VISIBLE);
			vh.child_bt.setVisibility(View.GONE);
			vh.have_applied.setVisibility(View.GONE);
		}else if("2".equals(mUserInfo.getIs_friends())){
			vh.yi_add.setVisibility(View.GONE);
			vh.child_bt.setVisibility(View.GONE);
			vh.have_applied.setVisibility(View.VISIBLE);			
		} else{
			vh.yi_add.setVisibility(View.GONE);
			vh.child_bt.setVisibility(View.VISIBLE);
			vh.have_applied.setVisibility(View.GONE);
		}
		final int mPosition = position;
		// The listener is replaced on every bind, so a recycled row sends the request for the user
		// it currently shows.
		vh.child_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AddFriemdConn.addFriend(mContext, mUserInfo.getUid(),
						mUserInfo.getNickname(), new AddFriemdConn.AddFriendLinener() {
							
							@Override
							public void addfriend() {
								// No visibility change happens here. Without a registered listener
								// the row keeps its add button until the data changes.
								if (onHave != null) {
									onHave.onHaveApplie(mPosition);
								}
							}
						});
				
			}
		});
		return convertView;
	}
	private class ChildHolder{
		public TextView child_name;
		public CircleImageView child_iv;
		public LinearLayout child_bt;
		public LinearLayout have_applied;
		public TextView yi_add;
	}
	public void setOnHave(HaveAppliedLinener onHave) {
		this.onHave = onHave;
	}
	/**
	 * Implemented by the owner of the list, which receives the position whose friend request
	 * succeeded.
	 */
	public interface HaveAppliedLinener{
		public void onHaveApplie(int position);
	}
}
