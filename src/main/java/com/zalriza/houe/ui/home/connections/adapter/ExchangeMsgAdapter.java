/*
 * Binds interaction notices to rows of item_interactive_notcation. Each row shows the sender's
 * head image, time and nickname, then a phrase chosen by the notice's type code. The type also
 * decides whether that phrase goes into the name line or the content line. setNewData refreshes
 * the base adapter's list and keeps a local reference to any non-null list.
 */
package com.zalriza.houe.ui.home.connections.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalriza.houe.R;
import com.zalriza.houe.bean.InvteraciveInfo;
import com.zalriza.houe.utils.PicassoUtils;

import java.util.List;

public class ExchangeMsgAdapter extends BaseQuickAdapter<InvteraciveInfo, BaseViewHolder> {
    private List<InvteraciveInfo> mList;

    public ExchangeMsgAdapter(int layoutResId, Context aty, @Nullable List<InvteraciveInfo> data) {
        // The context is stored in the base adapter's mContext, which convert uses to load the
        // head image.
        super(R.layout.item_interactive_notcation, data);
        mContext = aty;
        this.mList = data;
    }

    @Override
    public void setNewData(@Nullable List<InvteraciveInfo> data) {
        // A null list still goes to the base adapter, but the local reference keeps the previous
        // list.
        super.setNewData(data);
        if (data != null) {
            this.mList = data;
        }
        notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder helper, InvteraciveInfo item) {
        InvteraciveInfo mInfo = item;
        PicassoUtils.headimg(mContext, mInfo.getHeadimg(), helper.<ImageView>getView(R.id.item_img));
        helper.setText(R.id.date_time, mInfo.getAdd_time());
        helper.setText(R.id.nickname, mInfo.getNickname());
        // Type codes 1 to 7 each map to the nickname plus a phrase, and any other code leaves the
        // phrase empty. Example: type "5" with nickname "A" yields "A 赞了你".
        String nameText = "";
        if ("1".equals(mInfo.getType())) {
            nameText = mInfo.getNickname() + " 关注了你";
        } else if ("2".equals(mInfo.getType())) {
            nameText = mInfo.getNickname() + " 邀请你去评价TA";
        } else if ("3".equals(mInfo.getType())) {
            nameText = mInfo.getNickname() + " 评论了你";
            // Only types 3 and 4 fill the content line with the comment text and make it visible.
            helper.setText(R.id.content, mInfo.getContent());
            helper.setVisible(R.id.content, true);
        } else if ("4".equals(mInfo.getType())) {
            nameText = mInfo.getNickname() + " 回复了你";
            helper.setText(R.id.content, mInfo.getContent());
            helper.setVisible(R.id.content, true);
        } else if ("5".equals(mInfo.getType())) {
            nameText = mInfo.getNickname() + " 赞了你";
        } else if ("6".equals(mInfo.getType())) {
            nameText = mInfo.getNickname() + " 发布了一条商机";
        } else if ("7".equals(mInfo.getType())) {
            nameText = mInfo.getNickname() + " 收藏了你的商机";
        }
        // Types "3" and "4" keep the comment text in the content line, so their phrase takes the
        // name line instead.
        if ("3".equals(mInfo.getType()) || "4".equals(mInfo.getType())) {
            helper.setText(R.id.nickname, nameText);
        } else {
            // For every other type the phrase goes into the content line, and the name line keeps
            // the bare nickname set above.
            helper.setText(R.id.content, nameText);
        }

    }
}
