/*
 * Binds each GroupInfo row of a group list, showing the group name and description and hiding the
 * divider above the first row. Each bind also joins the member avatar strings and pushes id, name
 * and that string to RongIM's group info cache, so the chat screens can show the group.
 */
package com.zalriza.houe.ui.groups.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zalriza.houe.R;
import com.zalriza.houe.base.adapter.BaseRecycleAdapter;
import com.zalriza.houe.bean.GroupInfo;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

import java.util.List;

/**
 * 群列表适配器
 */
public class MyGroupAdapter extends BaseRecycleAdapter<GroupInfo> {

    public MyGroupAdapter(int layoutResId, List<GroupInfo> data, Activity mContext, RecyclerView recyclerView) {
        super(layoutResId, data, mContext, recyclerView);
    }

    @Override
    protected void bindViewConvert(BaseViewHolder helper, GroupInfo item) {
        // Null holder or item leaves the row unbound.
        if (helper == null || item == null)
            return ;
        helper.getView(R.id.default_protrait);
        TextView group_name = helper.getView(R.id.group_name);
        TextView group_info = helper.getView(R.id.group_info);
        View bottem_line = helper.getView(R.id.bottem_line);
        group_name.setText(item.getGroup_name());
        group_info.setText(item.getGroup_dis());
        // Joins avatars with commas and no trailing separator: members with "a" and "b" give
        // "a,b", and an empty image list gives "", which getImg must not return as null.
        String imgUrl = "";
        boolean isStart = false;
        for(int i = 0; i<item.getImg().size(); i++){
            if(isStart){
                imgUrl += ",";
            }
            imgUrl += item.getImg().get(i).getHeadimg();
            isStart = true;
        }
        // Runs on every bind, so scrolling a row back into view pushes the same group data to the
        // cache again.
        RongIM.getInstance().refreshGroupInfoCache(new Group(item.getId(),item.getGroup_name(), Uri.parse(imgUrl)));

        // Position 0 hides the divider; every other row shows it.
        if(helper.getAdapterPosition() == 0){
            bottem_line.setVisibility(View.GONE);
        }else {
            bottem_line.setVisibility(View.VISIBLE);
        }
    }
}
