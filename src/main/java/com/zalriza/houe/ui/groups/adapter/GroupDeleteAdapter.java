/*
 * Backs a selectable list of group members for removal, one row per UserInfo with a selection
 * circle, nickname and avatar. setListItem takes a shallow copy of the given list and triggers a
 * redraw. getView inflates a row the first time a position is drawn, stores it in mapView, and
 * rebinds that stored view on every later call for the position. getPositionForSelection finds the
 * first row whose pinyin starts with a given letter.
 */
package com.zalriza.houe.ui.groups.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalriza.houe.R;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.utils.PicassoUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GroupDeleteAdapter extends BaseAdapter {
    private ArrayList<UserInfo> mList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Per-position view cache that replaces convertView recycling, so each position keeps the view
     * first inflated for it.
     */
    private Map<Integer, View> mapView = new HashMap<Integer, View>();
    public GroupDeleteAdapter(Context context  ) {
        this.mContext = context;
        mInflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setListItem(ArrayList<UserInfo> list) {
        if (list != null){
            // clone copies only the list, so the UserInfo objects stay shared with the caller and
            // a toggled selected flag shows after the next redraw; passing null keeps the old copy
            // but still notifies.
            mList = (ArrayList<UserInfo>) list.clone();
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
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int mPosition = position;
        final UserInfo contactsInfo = mList.get(mPosition);
        View view = null;
        final ViewHolder holder;
        // First draw of a position inflates and caches the row; later draws take the view and its
        // tagged holder from the cache.
        if (mapView.get(mPosition) == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_add_delete, null);
            holder.iv_selected = (ImageView) view
                    .findViewById(R.id.add_delete_iv_selected);
            holder.name_text_view = (TextView) view
                    .findViewById(R.id.add_delete_name);
            holder.add_delete_iv = (CircleImageView) view.findViewById(R.id.add_delete_iv);
            view.setTag(holder);
            mapView.put(mPosition, view);
        } else {
            view = mapView.get(mPosition);
            holder = (ViewHolder) view.getTag();
        }

        // Rebinding the icon on every call keeps a cached row in step with the user's current
        // selected flag.
        if (contactsInfo.isSelected()) {
            holder.iv_selected.setImageResource(R.drawable.iv_circular_selected);
        } else {
            holder.iv_selected.setImageResource(R.drawable.iv_circular_unselected);
        }
        holder.name_text_view.setText(contactsInfo.getNickname());
        PicassoUtils.headimg(mContext, contactsInfo.getHeadimg(), holder.add_delete_iv);
        return view;
    }


    /**
     * Uppercases each pinyin's first character and compares it with selection, so 'W' (87) matches
     * "wang" or "Wu" and returns the first such index, or -1 if none; a null or empty pinyin
     * throws.
     */
    public int getPositionForSelection(int selection) {
        for (int i = 0; i < mList.size(); i++) {
            String Fpinyin = mList.get(i).getPinyin();
            char first = Fpinyin.toUpperCase().charAt(0);
            if (first == selection) {
                return i;
            }
        }
        return -1;
    }

    private static class ViewHolder {
        public TextView name_text_view;
        public CircleImageView add_delete_iv;
        public ImageView iv_selected;
    }


}
