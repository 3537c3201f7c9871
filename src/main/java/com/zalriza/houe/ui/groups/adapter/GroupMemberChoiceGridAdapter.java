/*
 * Grid adapter showing one 30dp circular avatar for each user in the list. setData swaps in the
 * list and refreshes the grid, and getView reuses recycled image views and reloads the avatar on
 * each bind.
 */
package com.zalriza.houe.ui.groups.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.utils.DensityUtil;
import com.zalriza.houe.utils.PicassoUtils;

import java.util.ArrayList;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 选群成员时，顶部已选中成员的头像
 */
public class GroupMemberChoiceGridAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<UserInfo> mList = new ArrayList<>();

    public GroupMemberChoiceGridAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(ArrayList<UserInfo> list) {
        // A null list is replaced by an empty one, so getCount stays 0 instead of failing. The
        // list passed in is held, not copied.
        this.mList = list == null ? new ArrayList<UserInfo>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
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
        ImageView imageView;
        // A new circular view is created only when there is nothing to recycle. A recycled view
        // keeps its size.
        if (convertView == null) {
            imageView = new CircleImageView(mContext);
            // 30dp is converted to pixels for the current screen density.
            int size = DensityUtil.dp2px(mContext, 30);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        } else {
            imageView = (ImageView) convertView;
        }
        // Runs on every bind, so a recycled view shows the right user and not the one it showed
        // before.
        PicassoUtils.headimg(mContext, mList.get(position).getHeadimg(), imageView);
        return imageView;
    }
}
