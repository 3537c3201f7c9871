/*
 * Shows comment records as rows of a quick-adapter list, each CommentInfo bound in convert to the
 * nickname, comment date and content views of an item_assignment_list row.
 */
package com.zalriza.houe.ui.home.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalriza.houe.R;
import com.zalriza.houe.bean.CommentInfo;

import java.util.List;

public class AssignmentListAdapter extends BaseQuickAdapter<CommentInfo,BaseViewHolder> {

    private boolean isVip=false;
    /**
     * Public counter that setNewData sets back to 0 whenever the list is replaced.
     */
    public int mChoosedCount = 0;

    private CompoundButton.OnCheckedChangeListener on;

    public AssignmentListAdapter(int layoutResId, @Nullable List<CommentInfo> data) {
        super(R.layout.item_assignment_list, data);

        this.data=data;

    }
    /**
     * Keeps the list given to the constructor; setNewData does not reassign it, so after a
     * replacement it still points to the first list.
     */
    List<CommentInfo> data=null;

    @Override
    public void setNewData(@Nullable List<CommentInfo> data) {
        super.setNewData(data);
        // Reset after the base class takes the new list, so the counter starts from 0 for every
        // replacement list.
        mChoosedCount=0;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommentInfo item) {

        // The nickname is written when it is non-empty and cleared otherwise; date and content are always written.
        if(item!=null &&
                !TextUtils.isEmpty(item.getNickname())
                ){
            helper.setText(R.id.id_tv_nickname,item.getNickname());
        } else {
            helper.setText(R.id.id_tv_nickname,"");
        }

        helper.setText(R.id.child_dateTime,item.getComment_date());
        helper.setText(R.id.id_tv_content,item.getContent());

    }


}
