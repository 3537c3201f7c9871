/*
 * Lists group members as avatar-and-name rows and opens a member's profile page through GotoUtils
 * when the avatar is tapped. The row belonging to the signed-in user, matched by uid against
 * AccountUtil's id, is shown blank. setData keeps a reference to the caller's list rather than a
 * copy, and getView uses standard convertView recycling with a tagged holder.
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
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.PicassoUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class GroupZhuanRangAdaper extends BaseAdapter {
    private ArrayList<UserInfo> mList;
    private Context mContext;
    private LayoutInflater mLnflater;
    public GroupZhuanRangAdaper(Context context) {

        this.mContext = context;
        mLnflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public void setData(ArrayList<UserInfo> list){
        if (list != null){
            // A null list leaves the previous one; with none ever set, getCount returns 0 and no
            // row is built.
            mList = list;
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        if(mList != null){
            return mList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns the index itself rather than the member.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        if (view == null) {
            vh = new ViewHolder();
            view = mLnflater.inflate(R.layout.item_group_zhuan, null);
            vh.group_zhuan_iv = (CircleImageView) view.findViewById(R.id.item_grou_zhuan_iv);
            vh.group_zhuan_name = (TextView) view.findViewById(R.id.item_grou_zhuan_name);
            view.setTag(vh);
        }else{
            vh = (ViewHolder) view.getTag();
        }

        final UserInfo haoYouInfo = mList.get(i);
        // The signed-in user's id is read on every bind so the comparison follows the current
        // account.
        String uId = AccountUtil.getUserId(mContext);
        // The signed-in user's own entry shows no avatar or name, so a recycled row is cleared.
        // getUid must be non-null, or equals throws.
        if(!haoYouInfo.getUid().equals(uId)) {
            PicassoUtils.headimg(mContext, haoYouInfo.getHeadimg(), vh.group_zhuan_iv);
            vh.group_zhuan_name.setText(haoYouInfo.getNickname());
        } else {
            vh.group_zhuan_iv.setImageDrawable(null);
            vh.group_zhuan_name.setText("");
        }
        // A new listener is attached on every bind so a recycled avatar opens the member now shown
        // in it, not the one it held before.
        vh.group_zhuan_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoUtils.gotoUserData(mContext,haoYouInfo.getUid());
            }
        });
        return view;
    }

    private class ViewHolder{
        public CircleImageView group_zhuan_iv;
        public TextView group_zhuan_name;
    }
}
