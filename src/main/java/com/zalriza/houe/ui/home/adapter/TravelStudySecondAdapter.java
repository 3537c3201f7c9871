/*
 * Binds TopNoticeBean items into list rows whose content depends on a list type fixed at
 * construction. Each row gets a title, a date-or-price slot, a count line and a thumbnail sized
 * from one third of the screen width. convert branches on the type to choose which item fields
 * fill the date slot and how that slot is aligned. It then picks the count wording and the image
 * field, so one layout serves several kinds of list.
 */
package com.zalriza.houe.ui.home.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalriza.common.utils.ScreenUtil;
import com.zalriza.houe.R;
import com.zalriza.houe.bean.TopNoticeBean;
import com.zalriza.houe.utils.PicassoUtils;

import java.util.List;

public class TravelStudySecondAdapter extends BaseQuickAdapter<TopNoticeBean, BaseViewHolder> {
    private boolean isVip = false;
    public int mChoosedCount = 0;
    List<TopNoticeBean> data = null;
    /**
     * Selects the row variant in convert: 1, 2, 3 and 4 each have their own branch, and any other
     * value uses the item's plain date.
     */
    private int mCurrentListType = 0;
    private int mScreenWidth = 0;
    private int mImageWidth = 0;
    private int mImageHeight = 0;

    public TravelStudySecondAdapter(Context context, int layoutResId, @Nullable List<TopNoticeBean> datas, int type) {
        super(layoutResId, datas);

        this.data = datas;
        this.mContext = context;
        this.mCurrentListType = type;

        mScreenWidth = ScreenUtil.getScreenWidth(context);
        mImageWidth = mScreenWidth / 3;
        // The thumbnail is a third of the screen wide at a 4:3 ratio; e.g. 1080 px gives 360 by
        // 270 px.
        mImageHeight = (mImageWidth * 3) / 4;
    }

    private CompoundButton.OnCheckedChangeListener on;

    @Override
    public void setNewData(@Nullable List<TopNoticeBean> data) {
        // Replacing the list resets mChoosedCount to zero.
        super.setNewData(data);
        mChoosedCount = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, TopNoticeBean item) {

        if (item != null) {
            if ( ! TextUtils.isEmpty(item.getTitle())) {
                helper.setText(R.id.child_title, item.getTitle());
            }

            // Type 1 shows the report date plus a visible assignment counter built from
            // getCommentCount, which is concatenated with an empty string before formatting.
            if (mCurrentListType == 1) {
                if (!TextUtils.isEmpty(item.getReport_date())) {
                    helper.setText(R.id.child_dateTime, item.getReport_date());
                }

                helper.setVisible(R.id.id_tv_assign_count, true);
                helper.setText(R.id.id_tv_assign_count, String.format(helper.getView(R.id.child_dateTime).getContext().getResources().getString(R.string.assignment_count), item.getCommentCount()+""));
            } else if (mCurrentListType == 2) {
                if (!TextUtils.isEmpty(item.getClass_date())) {
                    // Rules added here go onto the view's existing params object, so they stay in
                    // place when the holder is later rebound.
                    RelativeLayout.LayoutParams parames = (RelativeLayout.LayoutParams)helper.getView(R.id.child_dateTime).getLayoutParams();
                    parames.addRule(RelativeLayout.ALIGN_BASELINE, R.id.child_name);
                    parames.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    parames.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    helper.getView(R.id.child_dateTime).setLayoutParams(parames);
                }
                // Label order: buy_type "1" shows the free label in green1. Otherwise an item
                // already bought shows the bought label in green1, and any other item shows the
                // formatted price in br1.
                if (!TextUtils.isEmpty(item.getBuy_type()) && item.getBuy_type().equals("1")) {
                    helper.setText(R.id.child_dateTime, "免费" );
                    helper.setTextColor(R.id.child_dateTime, ContextCompat.getColor(mContext, R.color.green1));
                } else if (item.isHas_bought()) {
                    helper.setTextColor(R.id.child_dateTime, ContextCompat.getColor(mContext, R.color.green1));
                    helper.setText(R.id.child_dateTime, "已购");
                } else {
                    helper.setTextColor(R.id.child_dateTime, ContextCompat.getColor(mContext, R.color.br1));
                    helper.setText(R.id.child_dateTime, String.format(mContext.getResources().getString(R.string.course_price), item.getPrice()));
                }

                helper.setVisible(R.id.id_tv_introduce, true);
                // The introduce line joins the teacher's name and position through course_date,
                // and it is made visible only in this branch.
                helper.setText(R.id.id_tv_introduce, String.format(mContext.getResources().getString(R.string.course_date), item.getTeacher(), item.getTeacher_position()));
            } else if (mCurrentListType == 3) {
                // Type 3 always re-anchors the date view to the right edge, baseline-aligned with
                // child_name, before showing date_time.
                RelativeLayout.LayoutParams parames = (RelativeLayout.LayoutParams)helper.getView(R.id.child_dateTime).getLayoutParams();
                parames.addRule(RelativeLayout.ALIGN_BASELINE, R.id.child_name);
                parames.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                parames.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                helper.getView(R.id.child_dateTime).setLayoutParams(parames);

                if (!TextUtils.isEmpty(item.getDate_time())) {
                    helper.setText(R.id.child_dateTime, item.getDate_time());
                }
            } else if (mCurrentListType == 4) {
                if (!TextUtils.isEmpty(item.getDate_time())) {
                    helper.setText(R.id.child_dateTime, item.getDate_time());
                }
            } else {
                if (!TextUtils.isEmpty(item.getDate())) {
                    helper.setText(R.id.child_dateTime, item.getDate());
                }
            }

            // Both branches require a non-empty browser value. Type 2 then shows buy_num in
            // bought_count, and every other type shows browser in visit_persons.
            if (mCurrentListType == 2) {
                if (!TextUtils.isEmpty(item.getBrowser()))
                    helper.setText(R.id.child_name, String.format(helper.getView(R.id.child_dateTime).getContext().getResources().getString(R.string.bought_count), TextUtils.isEmpty(item.getBuy_num())? "": item.getBuy_num()));
            } else {
                if (!TextUtils.isEmpty(item.getBrowser()))
                    helper.setText(R.id.child_name, String.format(helper.getView(R.id.child_dateTime).getContext().getResources().getString(R.string.visit_persons), TextUtils.isEmpty(item.getBrowser())? "": item.getBrowser()));
            }

            // The cast requires child_image's parent to be a LinearLayout. The size computed in
            // the constructor is applied again on each bind.
            LinearLayout.LayoutParams parames = (LinearLayout.LayoutParams)helper.getView(R.id.child_image).getLayoutParams();
            parames.height = mImageHeight;
            parames.width = mImageWidth;
            helper.getView(R.id.child_image).setLayoutParams(parames);

            // Type 4 loads its thumbnail from img1, and every other type loads it from image.
            if (mCurrentListType == 4) {
                PicassoUtils.loadImageRoundCorner(mContext, item.getImg1(), (ImageView) helper.getView(R.id.child_image));
            } else {
                PicassoUtils.loadImageRoundCorner(mContext, item.getImage(), (ImageView) helper.getView(R.id.child_image));
            }
        }
    }
}
