/*
 * Renders interaction notices as rows with a round avatar, a time, a one-line sentence and, for
 * comments and replies, the message text. The notices include follows, evaluation invites,
 * comments, replies, likes, business-lead posts and business-lead saves. setData supplies the
 * list, and getView loads the avatar with Glide, builds the sentence from the nickname and the
 * type code, then colours everything after the nickname grey.
 */
package com.zalriza.houe.ui.home.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalriza.houe.R;
import com.zalriza.houe.bean.InvteraciveInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class InvteractiveNotificationAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLnflater;
	private List<InvteraciveInfo> mList;

	/**
	 * A null list is ignored and the old one kept, but a refresh is still requested.
	 */
	public void setData(List<InvteraciveInfo> list) {
		if (list != null) {
			mList = list;
		}
		notifyDataSetChanged();
	}

	public InvteractiveNotificationAdapter(Context context) {
		mContext = context;
		mLnflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

		// Child views are looked up only when a row is first inflated; reused rows take their
		// holder from the tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mLnflater.inflate(R.layout.item_interactive_notcation, null);
			vh.item_img = (CircleImageView) convertView.findViewById(R.id.item_img);
			vh.nickname = (TextView) convertView.findViewById(R.id.nickname);
			vh.date_time = (TextView) convertView.findViewById(R.id.date_time);
			vh.content = (TextView) convertView.findViewById(R.id.content);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		InvteraciveInfo mInfo = mList.get(position);

		// Glide shows the iv_image placeholder until the head image arrives and caches it with
		// DiskCacheStrategy.ALL.
		Glide.with(mContext).load(mList.get(position).getHeadimg()).placeholder(R.drawable.iv_image).diskCacheStrategy(DiskCacheStrategy.ALL) .into( vh.item_img);
		vh.date_time.setText(mInfo.getAdd_time());

		String nameText = "";
		// The content line is hidden first and shown again only for types 3 and 4, so a reused row
		// does not keep another notice's message.
		vh.content.setVisibility(View.GONE);
		//0单名1关注你2邀请你去评价3评论你4回复你5赞你6商机提醒7商机被收藏
		if(mInfo.getNickname() == null){
			// A missing nickname is replaced on the bean itself, so later reads of this entry see
			// the replacement and the span below always has a nickname length to measure.
			mInfo.setNickname("他");
		}

		// The type is compared as a string; null or any value outside "1" to "7" leaves nameText
		// empty and the label blank.
		if ("1".equals(mInfo.getType())) {
			nameText = mInfo.getNickname() + " 关注了你";
		}else if("2".equals(mInfo.getType())){
			nameText = mInfo.getNickname() + " 邀请你去评价TA";
		}else if("3".equals(mInfo.getType())){
			nameText = mInfo.getNickname() + " 评论了你";
			vh.content.setText(mInfo.getContent());
			vh.content.setVisibility(View.VISIBLE);
		}else if("4".equals(mInfo.getType())){
			nameText = mInfo.getNickname() + " 回复了你";
			vh.content.setText(mInfo.getContent());
			vh.content.setVisibility(View.VISIBLE);
		}else if("5".equals(mInfo.getType())){
			nameText = mInfo.getNickname() + " 赞了你";

		}else if("6".equals(mInfo.getType())){
			nameText = mInfo.getNickname() + " 发布了一条商机";

		}else if("7".equals(mInfo.getType())){
			nameText = mInfo.getNickname() +  " 收藏了你的商机";

		}
		vh.nickname.setText(nameText);

		//修改颜色
		SpannableStringBuilder ssbuilder = new SpannableStringBuilder(vh.nickname.getText().toString());
		// The grey span starts one character past the nickname, which skips the space, and runs to
		// the end. For nickname "Ann" with type "5", nameText is "Ann 赞了你" (7 chars), so
		// characters 4 to 7 turn grey. The length check skips the span when nameText is empty.
		ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.parseColor("#B0B0B0"));
		//设置的起始位置
		if(mInfo !=null && mInfo.getNickname() !=null && nameText.length() >= mInfo.getNickname().length() + 1){
			ssbuilder.setSpan(graySpan, mInfo.getNickname().length() + 1, nameText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// The label is set twice: first with plain text, then with the styled copy built from that
		// same text.
		vh.nickname.setText(ssbuilder);


		return convertView;
	}

	/**
	 * Caches one row's avatar and three text views, and is kept in the row's tag for reuse.
	 */
	private class ViewHolder {
		public CircleImageView item_img;
		public TextView nickname;
		public TextView date_time;
		public TextView content;
	}
}
