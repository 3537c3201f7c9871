/*
 * Binds each grid cell of the group member list: items flagged "1" or "2" become the add or delete
 * icon with the name hidden. Any other item shows the member's avatar, loaded from the server base
 * address joined with its headimg path or a default image, together with the nickname.
 */
package com.zalriza.houe.ui.home.group;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.houe.R;
import com.zalriza.houe.base.adapter.BaseRecycleAdapter;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.utils.PicassoUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 群成员
 */

public class GroupMemberAdapter extends BaseRecycleAdapter<UserInfo> {


    public GroupMemberAdapter(int layoutResId, List<UserInfo> data, Activity mActivity, RecyclerView rv) {
        super(layoutResId, data, mActivity, rv);
    }

    @Override
    protected void bindViewConvert(BaseViewHolder helper, UserInfo item) {
        // A null holder or item leaves the recycled cell as it was.
        if (helper == null || item == null) {
            return;
        }
        CircleImageView memberProfileImage = (CircleImageView) helper.getView(R.id.member_profile_image);
        TextView memberName = (TextView) helper.getView(R.id.member_name);

        String itemFlag = item.getItemFlag();
        if (!TextUtils.isEmpty(itemFlag) && itemFlag.equals("1")) {    //添加按钮
            memberProfileImage.setImageResource(R.drawable.add_member_icon);
            memberName.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(itemFlag) && itemFlag.equals("2")) {   //删除按钮
            memberProfileImage.setImageResource(R.drawable.delete_member_icon);
            memberName.setVisibility(View.GONE);
        } else {   //群成员
            String userLLogoUrl = item.getHeadimg();
            if (!TextUtils.isEmpty(userLLogoUrl)) {
                // headimg is a path relative to the server, so the base address is put in front of
                // it before loading.
                userLLogoUrl = CommonServerConstant.SERVER_IP_PORT + userLLogoUrl;
                PicassoUtils.headimg(getActivity(), userLLogoUrl, memberProfileImage);
            } else {
                // Setting the default image also replaces an avatar left over from a recycled
                // cell.
                memberProfileImage.setImageResource(R.drawable.iv_image);
            }
            memberName.setText(item.getNickname());
            // Set back to visible because a recycled cell may have been an add or delete cell with
            // the name hidden.
            memberName.setVisibility(View.VISIBLE);
        }
    }
}
