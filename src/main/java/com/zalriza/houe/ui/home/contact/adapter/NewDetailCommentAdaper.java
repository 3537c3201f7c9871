/*
 * Binds CommentInfo entries to item_new_cpmment rows, showing the nickname followed by a
 * full-width colon with only the nickname in dark red, and then the comment text. Rows are
 * recycled through convertView, with a ViewHolder in the tag. getCount returns 0 until setData
 * receives a non-null list.
 */
package com.zalriza.houe.ui.home.contact.adapter;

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

import com.zalriza.houe.R;
import com.zalriza.houe.bean.CommentInfo;

import java.util.ArrayList;

/**
 * 详情页评论列表adapter
 */

public class NewDetailCommentAdaper extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLnflater;
    /**
     * Null until setData is called with a non-null list. A null argument keeps the previous list,
     * but the refresh still runs.
     */
    private ArrayList<CommentInfo> mList;

    public NewDetailCommentAdaper(Context context) {
        mContext = context;
        mLnflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(ArrayList<CommentInfo> list) {
        if (list != null) {
            mList = list;
        }
        notifyDataSetChanged();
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
        // Returns the boxed position rather than the CommentInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mLnflater.inflate(R.layout.item_new_cpmment, null);
            vh.new_item_name = (TextView) convertView.findViewById(R.id.new_item_name);
            vh.new_item_content = (TextView) convertView.findViewById(R.id.new_item_content);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // getNickname() must be non-null, since its length sets the end of the color span.
        CommentInfo info = mList.get(position);
        vh.new_item_name.setText(info.getNickname() + "：");
        // The span runs from 0 to the nickname's length, so the colon after it keeps the default
        // color. For example, "Ann" becomes "Ann：" with characters 0 to 3 colored.
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(vh.new_item_name.getText().toString());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#9a0000"));
        ssbuilder.setSpan(redSpan, 0, info.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置昵称的前景色【字体颜色】为深红色
        vh.new_item_name.setText(ssbuilder);
        vh.new_item_content.setText(info.getContent());

        return convertView;

    }

    /**
     * Caches the two text views found once per inflated row. It is stored in the row's tag and
     * read back when the row is recycled.
     */
    private class ViewHolder {
        public TextView new_item_name;
        public TextView new_item_content;


    }
}
