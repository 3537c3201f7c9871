/*
 * Shows a group's members as avatar-and-name cells, where an entry whose item flag is "1" or "2"
 * is drawn as a fixed action cell with its own icon and no name instead of as a member. setData
 * stores the caller's list itself, not a copy, so edits to that list appear after the next
 * notifyDataSetChanged. getView follows the usual convertView recycling with a holder kept in the
 * view's tag.
 */
package com.zalriza.houe.ui.groups.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalriza.houe.R;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.utils.PicassoUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class GroupDataAdapter extends BaseAdapter {
    private ArrayList<UserInfo> mList;
    private Context mContext;
    private LayoutInflater mLnflater;

    public GroupDataAdapter(Context context){
        this.mContext = context;
        mLnflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(ArrayList<UserInfo> list){
        if (list != null){
            // A null list leaves the previous one in place; before any non-null call mList is null
            // and getCount reports 0.
            mList = list;
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if (mList != null){
            return mList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the member at that position.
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
            convertView = mLnflater.inflate(R.layout.item_group_data, null);
            vh.item_iv = (CircleImageView) convertView.findViewById(R.id.item_group_data_iv);
            vh.item_tv = (TextView) convertView.findViewById(R.id.item_group_data_tv);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }

        UserInfo member = mList.get(position);
        // Calling equals on the constant means a null flag falls through to the member branch
        // instead of throwing; the action cells clear the text because a recycled view may still
        // show a member's name.
        if("1".equals(member.getItemFlag())){
            vh.item_iv.setImageResource(R.drawable.group_data_item_add);
            vh.item_tv.setText("");
        }else if("2".equals(member.getItemFlag())){
            vh.item_iv.setImageResource(R.drawable.delete_member_icon);
            vh.item_tv.setText("");
        }else{
            PicassoUtils.headimg(mContext, member.getHeadimg(), vh.item_iv);
            vh.item_tv.setText(member.getNickname());
        }
        return convertView;
    }
    private class ViewHolder{
        public CircleImageView item_iv;
        public TextView item_tv;
    }
}
