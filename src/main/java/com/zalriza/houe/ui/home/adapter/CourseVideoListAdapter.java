/*
 * Shows course videos as item_course_list rows, binding each CourseListBean's title, icon, labels
 * and formatted video time. convert picks which of the play icon, the free label and the try label
 * are visible from playState, buy_type, isHasBought and isIs_free. Because rows are recycled, each
 * bind first resets the icon and then sets every visibility again.
 */
package com.zalriza.houe.ui.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalriza.houe.R;
import com.zalriza.houe.bean.CourseListBean;

import java.util.List;

public class CourseVideoListAdapter extends BaseQuickAdapter<CourseListBean,BaseViewHolder> {

    private boolean isVip=false;
    public int mChoosedCount = 0;

    private CompoundButton.OnCheckedChangeListener on;

    public CourseVideoListAdapter(Context context, int layoutResId, @Nullable List<CourseListBean> data) {
        super(R.layout.item_course_list, data);

        // Stored so convert can resolve the pause icon drawable through ContextCompat.
        mContext=context;
        this.data=data;

    }
    List<CourseListBean> data=null;

    @Override
    public void setNewData(@Nullable List<CourseListBean> data) {
        super.setNewData(data);
        // Cleared each time the base class takes a new list.
        mChoosedCount=0;
    }


    @Override
    protected void convert(BaseViewHolder helper, final CourseListBean item) {

        // A null item returns early, so a recycled row keeps whatever it last showed.
        if(item==null){
            return ;
        }

        // An empty title skips setText, so a reused row keeps its previous title.
        if( !TextUtils.isEmpty(item.getTitle())){
            helper.setText(R.id.child_title,item.getTitle());
        }

        helper.setImageDrawable(R.id.child_image, ContextCompat.getDrawable(mContext,R.drawable.icon_pause_ing));

        // With playState 0 every branch shows the icon and hides the free label; only the try
        // label differs, and it shows only when buy_type is not "1", the video is not bought and
        // it is free, e.g. buy_type "2", not bought, free.
        if(item.getPlayState()==0){
            if(!TextUtils.isEmpty(item.getBuy_type())&& item.getBuy_type().equals("1")){
                helper.setVisible(R.id.child_image,true);
                helper.setGone(R.id.id_tv_free_bt,false);
                helper.setGone(R.id.id_tv_try, false);
            }else if(item.isHasBought()){
                helper.setGone(R.id.id_tv_try, false);
                helper.setGone(R.id.id_tv_free_bt,false);
                helper.setVisible(R.id.child_image,true);
            }else if(item.isIs_free()){
                helper.setVisible(R.id.child_image,true);
                helper.setGone(R.id.id_tv_free_bt,false);
                helper.setVisible(R.id.id_tv_try, true);
            }else {
                //没有免费
                helper.setGone(R.id.id_tv_try, false);
                helper.setGone(R.id.id_tv_free_bt,false);
                helper.setVisible(R.id.child_image,true);
            }
        }else {
            // Any other playState hides the icon and shows the free label with a fixed text and a
            // fixed color.
            helper.setGone(R.id.child_image,false);
            helper.setVisible(R.id.id_tv_free_bt,true);
            helper.setText(R.id.id_tv_free_bt,"正在播放");
            helper.setTextColor(R.id.id_tv_free_bt, Color.parseColor("#FF844900"));

            // Same try rule as above, except that an empty buy_type here hides the try label,
            // whereas with playState 0 an empty buy_type still reaches the bought and free checks.
            if(!TextUtils.isEmpty(item.getBuy_type())&& !item.getBuy_type().equals("1")){
                if(!item.isHasBought()){
                    if(item.isIs_free()){
                        helper.setVisible(R.id.id_tv_try, true);
                    }else {
                        helper.setGone(R.id.id_tv_try, false);
                    }
                }else {
                    helper.setGone(R.id.id_tv_try, false);
                }
            }else {
                helper.setGone(R.id.id_tv_try, false);
            }

        }

        // Fills the video_time string resource with the item's video time, or with an empty string
        // when that time is empty.
        helper.setText(R.id.child_dateTime,
                String.format(   helper.getView(R.id.child_dateTime).getContext().getResources().getString(R.string.video_time),
                        TextUtils.isEmpty(item.getVideo_time())?"":item.getVideo_time()));


        if("1".equals(item.getStatus())){

        }

    }


}
