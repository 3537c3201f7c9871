/*
 * Binds CommentInfo records to item_comment rows the same way CommentAdaper does, with a
 * ViewHolder cached in each row's tag. It differs in filling the class number, showing the date
 * text as given, and rendering the content as a reply when a to_name is present. setData keeps the
 * list by reference and redraws, and getCount reports zero until a list is set. It exposes
 * setmAllReply with its own AllReplyListener type, and getView attaches no click listeners.
 */
package com.zalriza.houe.ui.home.details.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalriza.houe.R;
import com.zalriza.houe.bean.CommentInfo;
import com.zalriza.houe.utils.PicassoUtils;
import com.zalriza.houe.utils.TextViewUtils;
import com.zalriza.houe.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CommentListAdaper extends BaseAdapter {

    private ArrayList<CommentInfo> mList;
    private Context mContext;
    private LayoutInflater mLnflater;

    public CommentListAdaper(Context context) {
        this.mContext = context;
        this.mLnflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list keeps the current rows, but the notify still fires.
     */
    public void setData(ArrayList<CommentInfo> list) {
        if (null != list) {
            this.mList = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        // New rows are inflated and their views cached; recycled rows reuse the holder stored in
        // their tag.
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

        vh.why_class.setText(info.getClass_num());
        // The date string is shown as given, without formatting.
        vh.comment_date.setText(info.getDateTime());

        // A non-empty to_name switches to the reply form "回复<nickname>：<content>", with the
        // nickname taken from getNickname rather than from to_name.
        if (Utils.isNotEmpty(info.getTo_name())) {
            String contentStr = "回复" + info.getNickname() + "：" + info.getContent();
            vh.comment_content.setText(contentStr);
            SpannableStringBuilder ssbuilder = new SpannableStringBuilder(vh.comment_content.getText().toString());
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#9a0000"));
            // The span starts after the two characters of "回复" and covers only the nickname.
            // Example: nickname "Bo" and content "ok" give "回复Bo：ok", which colors indices 2–4.
            ssbuilder.setSpan(redSpan, 2, 2+info.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vh.comment_content.setText(ssbuilder);
        } else {
            // The plain branch sets a black text color explicitly; the reply branch sets none and
            // colors only the nickname through the span.
            vh.comment_content.setTextColor(Color.parseColor("#000000"));
            vh.comment_content.setText(info.getContent());
        }

        return convertView;
    }


    /**
     * Same holder fields as CommentAdaper, since both adapters inflate item_comment.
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
