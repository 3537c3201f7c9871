/*
 * ListView adapter that draws each FriendInfo as a row with a round portrait, a name line and a
 * company line. setListData keeps the given list itself rather than a copy, so the owner's later
 * changes to that list appear after the next notifyDataSetChanged. Rows reuse recycled views
 * through a ViewHolder stored in the view's tag.
 */
package com.zalriza.houe.ui.home.addfriend;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalriza.houe.R;
import com.zalriza.houe.bean.FriendInfo;
import com.zalriza.houe.utils.PicassoUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class FriendAdaper extends BaseAdapter {

    private LayoutInflater mLnflater;
    private Context mContext;
    private ArrayList<FriendInfo> mList;

    public FriendAdaper(Context mContext) {
        this.mContext = mContext;
        mLnflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list is ignored, but the current data is still redrawn.
     */
    public void setListData(ArrayList<FriendInfo> list) {
        if (list != null) {
            this.mList = list;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mList !=null){
            return mList.size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as a boxed Integer, not the FriendInfo. AddNewFriendActivity
        // indexes its own list instead of calling this.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh = null;

        // The three child views are looked up only for a freshly inflated row. Recycled rows get
        // their holder back from the tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mLnflater.inflate(R.layout.item_friend, null);
            vh.friend_portrait = (CircleImageView) convertView.findViewById(R.id.friend_portrait);
            vh.friend_name = (TextView) convertView.findViewById(R.id.friend_name);
            vh.friend_zhiwei = (TextView) convertView.findViewById(R.id.friend_zhiwei);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // getView is only asked for positions below getCount, and getCount is above 0 only when
        // mList is set.
        FriendInfo friendInfo = mList.get(position);
        PicassoUtils.headimg(mContext, friendInfo.getHeadimg(), vh.friend_portrait);

        // Example: nickname Ann and position Manager give Ann丨Manager. An empty nickname gives
        // 丨Manager, and an empty position gives just Ann.
        String name_zhiwei = "";
        if(!TextUtils.isEmpty(friendInfo.getNickname())){
            name_zhiwei = name_zhiwei + friendInfo.getNickname();
        }
        if(!TextUtils.isEmpty(friendInfo.getPosition())){
            name_zhiwei = name_zhiwei + "丨" + friendInfo.getPosition();
        }
        vh.friend_name.setText(name_zhiwei);
        vh.friend_zhiwei.setText(friendInfo.getCompany());

        return convertView;
    }

    private class ViewHolder {
        public CircleImageView friend_portrait;
        public TextView friend_name;
        public TextView friend_zhiwei;
    }
}
