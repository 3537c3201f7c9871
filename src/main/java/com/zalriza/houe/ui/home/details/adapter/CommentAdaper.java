/*
 * Binds a list of CommentInfo records to item_comment rows for a list widget. setData swaps in the
 * list and triggers a redraw, getCount sizes the list from it, and getView fills each reused row
 * through a ViewHolder kept in the row's tag. Each row shows the avatar, name and company, a
 * formatted date, the content, an optional reply-count link and the replies with both nicknames
 * colored. Tapping the avatar opens that user's profile using the uid stored on the image view.
 * Tapping the reply count passes the comment id to the AllReplyListener registered with
 * setmAllReply, if there is one.
 */
package com.zalriza.houe.ui.home.details.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalriza.houe.R;
import com.zalriza.houe.bean.CommentInfo;
import com.zalriza.houe.bean.ReplyCommentInfo;
import com.zalriza.houe.utils.DateTimeutils;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.PicassoUtils;
import com.zalriza.houe.utils.TextViewUtils;
import com.zalriza.houe.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CommentAdaper extends BaseAdapter {

    /**
     * Backing list, held by reference; it stays null until setData receives a non-null list.
     */
    private ArrayList<CommentInfo> mList;
    private Context mContext;
    private LayoutInflater mLnflater;

    public CommentAdaper(Context context) {
        this.mContext = context;
        this.mLnflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list keeps the current data but still notifies, so the widget redraws the same rows.
     */
    public void setData(ArrayList<CommentInfo> list) {
        if (null != list) {
            this.mList = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before any non-null setData the adapter reports zero rows, so getView is never asked for
        // a position.
        if (null != mList) {
            return this.mList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh = null;
        // Child views are inflated and looked up only for a new row; a recycled row gets its
        // ViewHolder back from its tag, so setTag here must stay paired with getTag below.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = this.mLnflater.inflate(R.layout.item_comment, null);
            vh.comment_iv = (CircleImageView) convertView.findViewById(R.id.item_comment_iv);
            vh.comment_name = (TextView) convertView.findViewById(R.id.item_comment_name);
            vh.comment_date = (TextView) convertView.findViewById(R.id.item_comment_date);
            vh.comment_company = (TextView) convertView.findViewById(R.id.item_comment_company);
            vh.comment_content = (TextView) convertView.findViewById(R.id.item_comment_content);
            vh.why_class = (TextView) convertView.findViewById(R.id.why_class);
            vh.item_comment_reply_content = (TextView) convertView.findViewById(R.id.item_comment_reply_content);
            vh.item_reply_num = (TextView) convertView.findViewById(R.id.item_reply_num);
            vh.class_frame = (FrameLayout) convertView.findViewById(R.id.class_frame);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        CommentInfo info = this.mList.get(position);
        PicassoUtils.headimg(mContext, info.getHeadimg(), vh.comment_iv);

        TextViewUtils.setUserMessage(vh.comment_name, vh.comment_company, info.getNickname(), info.getPosition(), info.getCompany(), info.getStock_code());

        // The timestamp is formatted through DateTimeutils.stampToDateYMD, whereas
        // CommentListAdaper shows the raw value.
        vh.comment_date.setText(DateTimeutils.stampToDateYMD(info.getDateTime()));
        vh.comment_content.setText(info.getContent());

        // The count link is shown only for a value of 1 or more, and a non-empty value must be
        // numeric text for parseInt. An empty value leaves the link's visibility as the row last
        // had it.
        if (Utils.isNotEmpty(info.getReply_num())) {
            if (Integer.parseInt(info.getReply_num()) >= 1) {
                vh.item_reply_num.setVisibility(View.VISIBLE);
                vh.item_reply_num.setText("共" + info.getReply_num() + "条回复>");
            } else {
                vh.item_reply_num.setVisibility(View.GONE);
            }
        }

        ArrayList<ReplyCommentInfo> reply_data = info.getReply_data();
        // Null or empty reply data hides the reply line; otherwise each reply is rendered as
        // "<replier> 回复 <commenter>：<text>".
        if (null == reply_data || 0 == reply_data.size()) {
            vh.item_comment_reply_content.setVisibility(View.GONE);
        } else {
            vh.item_comment_reply_content.setVisibility(View.VISIBLE);
            // Each pass sets the text of the same TextView, so after the loop it holds the last
            // entry of reply_data.
            for (int i = 0; i < reply_data.size(); i++) {
                ReplyCommentInfo commentInfo = reply_data.get(i);
                String contentStr = commentInfo.getReply_nickname() + " 回复 " + info.getNickname() + "：" + commentInfo.getReply_content();
                Log.i("商机评论", "数据：" + contentStr);
                vh.item_comment_reply_content.setText(contentStr);
                // The builder is made from the plain text just set, so its offsets line up with
                // contentStr.
                SpannableStringBuilder ssbuilder = new SpannableStringBuilder(vh.item_comment_reply_content.getText().toString());
                // The first span covers the replier's nickname. The second starts after the 4
                // characters of " 回复 " and ends where the reply text begins, so it also colors the
                // full-width colon. Example: replier "Ann", commenter "Bo" and text "hi" give "Ann
                // 回复 Bo：hi" of length 12, which colors 0–3 ("Ann") and 7–10 ("Bo：").
                ForegroundColorSpan replierSpan = new ForegroundColorSpan(Color.parseColor("#9a0000"));
                ForegroundColorSpan repliedToSpan = new ForegroundColorSpan(Color.parseColor("#9a0000"));
                //评论人昵称
                ssbuilder.setSpan(replierSpan, 0, commentInfo.getReply_nickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //被评论人昵称
                ssbuilder.setSpan(repliedToSpan, commentInfo.getReply_nickname().length() + 4, contentStr.length() - commentInfo.getReply_content().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                vh.item_comment_reply_content.setText(ssbuilder);
            }
        }
        // The uid rides on the avatar's tag so the single shared onIvClickListener can read it on
        // tap instead of each row needing its own listener.
        vh.comment_iv.setTag(R.id.view_tag_id5, info.getUid());
        vh.comment_iv.setOnClickListener(onIvClickListener);
        // "共N条回复>" opens the comment's whole thread
        final String commentId = info.getId();
        vh.item_reply_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, the tap does nothing.
                if (mAllReply != null) {
                    mAllReply.onAllReply(commentId);
                }
            }
        });
        return convertView;
    }

    /**
     * Shared by every avatar; it reads the uid that getView stored under view_tag_id5 and opens
     * that user's profile page.
     */
    private View.OnClickListener onIvClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            GotoUtils.gotoUserData(mContext, (String) v.getTag(R.id.view_tag_id5));
        }
    };

    /**
     * Caches one row's child views so rebinding a recycled row skips findViewById.
     */
    private class ViewHolder {
        public CircleImageView comment_iv;
        public TextView comment_name;
        public TextView comment_date;
        public TextView comment_company;
        public TextView comment_content;
        public TextView why_class;
        public FrameLayout class_frame;
        public TextView item_comment_reply_content;
        public TextView item_reply_num;
    }

    /**
     * Optional; null until setmAllReply is called.
     */
    private AllReplyListener mAllReply;

    public void setmAllReply(AllReplyListener mAllReply) {
        this.mAllReply = mAllReply;
    }

    public interface AllReplyListener {
        void onAllReply(String comment_id);
    }
}
