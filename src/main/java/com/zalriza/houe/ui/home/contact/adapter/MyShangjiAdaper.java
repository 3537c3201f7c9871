/*
 * Shows a list of ShangJiInfo items in item_my_shangji rows with title, view count, collect count,
 * time, first image and a collect toggle. Rows are recycled through convertView, with a ViewHolder
 * stored in the row's tag. Tapping the collect icon calls DetailsConn.CollectionNiche. Its
 * callback flips the item's collected state and count, and updates the icon and count only if the
 * row still shows that item. getCount returns 0 until setData receives a non-null list.
 */
package com.zalriza.houe.ui.home.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriza.houe.R;
import com.zalriza.houe.bean.ShangJiInfo;
import com.zalriza.houe.content.DetailsConn;
import com.zalriza.houe.utils.PicassoUtils;
import com.zalriza.houe.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 我的商机适配器
 */

public class MyShangjiAdaper extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLnflater;
    /**
     * Null until setData gets a non-null list. It is the caller's list object, and collect
     * callbacks change its elements in place.
     */
    private ArrayList<ShangJiInfo> mList;
    private ArrayList<String> imageStr = new ArrayList<>();


    public MyShangjiAdaper(Context context) {
        mContext = context;
        mLnflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(ArrayList<ShangJiInfo> list) {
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
        // Returns the boxed position, not the ShangJiInfo at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mLnflater.inflate(R.layout.item_my_shangji, null);
            vh.item_my_sj_title = (TextView) convertView.findViewById(R.id.item_my_sj_title);
            vh.item_my_sj_shoucang = (TextView) convertView.findViewById(R.id.item_my_sj_shoucang);
            vh.item_my_sj_datetime = (TextView) convertView.findViewById(R.id.item_my_sj_datetime);
            vh.item_my_sj_liuluan = (TextView) convertView.findViewById(R.id.item_my_sj_liuluan);
            vh.item_my_sj_iv = (ImageView) convertView.findViewById(R.id.item_my_sj_iv);
            vh.item_iv_shoucang = (ImageView) convertView.findViewById(R.id.item_iv_shoucang);

            convertView.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Every field is rebound on each call because a recycled row may still show values from
        // another item.
        final ShangJiInfo mInfo = mList.get(position);
        vh.item_my_sj_title.setText(mInfo.getArctive_title());
        vh.item_my_sj_liuluan.setText(mInfo.getWacth_count() + "");
        vh.item_my_sj_shoucang.setText(mInfo.getCollect_num() + "");
        vh.item_my_sj_datetime.setText(mInfo.getAdd_time());
        if (mInfo.isCollect()) {
            vh.item_iv_shoucang.setImageResource(R.drawable.iv_selected_shoucang);
        } else {
            vh.item_iv_shoucang.setImageResource(R.drawable.icon_shoucang);
        }
        // getImgs() must not be null. Only the first image is loaded, and with no images the image
        // view is hidden.
        if (mInfo.getImgs().size() > 0) {
            PicassoUtils.headimg(mContext, mInfo.getImgs().get(0), vh.item_my_sj_iv);
            vh.item_my_sj_iv.setVisibility(View.VISIBLE);
        } else {
            vh.item_my_sj_iv.setVisibility(View.GONE);
        }
        final ViewHolder holder = vh;
        // The tag records which item the icon currently shows. Binding the row to another item
        // replaces the tag.
        vh.item_iv_shoucang.setTag(mInfo);
        // A listener is created on each bind so it captures this call's mInfo and holder.
        vh.item_iv_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //收藏接口
                DetailsConn.CollectionNiche(mContext, mInfo.getTid(), new DetailsConn.OngetDataListener() {
                    @Override
                    public void onData(String resultData) {
                        // The new count is worked out from the state before the flip. For example,
                        // a collected item with 5 becomes uncollected with 4, and an uncollected
                        // one with 5 becomes collected with 6.
                        int collect_num = mInfo.getCollect_num();
                        // If the row was reused for another item while the request ran, the tag no
                        // longer matches. In that case only mInfo is updated, and the next bind
                        // shows the new values.
                        boolean sameRow = holder.item_iv_shoucang.getTag() == mInfo;
                        if (mInfo.isCollect()) {
                            ToastUtil.showToast(mContext, "已取消收藏", Toast.LENGTH_LONG);
                            if (sameRow) holder.item_iv_shoucang.setImageResource(R.drawable.icon_shoucang);
                            collect_num--;
                        } else {
                            ToastUtil.showToast(mContext, "已收藏", Toast.LENGTH_LONG);
                            if (sameRow) holder.item_iv_shoucang.setImageResource(R.drawable.iv_selected_shoucang);
                            collect_num++;
                        }
                        // The flag is flipped after the branch because the branch reads the old
                        // state.
                        mInfo.setCollect(!mInfo.isCollect());
                        mInfo.setCollect_num(collect_num);
                        if (sameRow) holder.item_my_sj_shoucang.setText(collect_num + "");
                    }
                });

            }
        });

        return convertView;
    }

    private class ViewHolder {
        public TextView item_my_sj_title;
        public TextView item_my_sj_shoucang;
        public TextView item_my_sj_datetime;
        public TextView item_my_sj_liuluan;
        public ImageView item_my_sj_iv;
        public ImageView item_iv_shoucang;
    }
}
