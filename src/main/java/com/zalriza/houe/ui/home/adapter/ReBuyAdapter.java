/*
 * Binds TopNoticeBean items into grid cells, each showing a title and a photo with rounded top
 * corners. The constructor computes one margin and a cell width from the screen width, and convert
 * applies them to each bound photo. setNewData replaces the list and sets the public selection
 * counter back to zero.
 */
package com.zalriza.houe.ui.home.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalriza.houe.R;
import com.zalriza.houe.bean.TopNoticeBean;
import com.zalriza.houe.utils.DensityUtil;
import com.zalriza.houe.utils.PicassoUtils;

import java.util.List;

public class ReBuyAdapter extends BaseQuickAdapter<TopNoticeBean, BaseViewHolder> {
    private boolean isVip = false;
    public int mChoosedCount = 0;
    List<TopNoticeBean> data = null;
    private int margin = 0;
    private int gridWidth;

    public ReBuyAdapter(int layoutResId, @Nullable List<TopNoticeBean> datas, Context context) {
        // A layoutResId of zero or less falls back to item_course_recommend.
        super(layoutResId <= 0 ? R.layout.item_course_recommend : layoutResId, datas);

        this.data = datas;
        this.mContext = context;

        margin = DensityUtil.dp2px(mContext, 10);

        // Half the screen width after one margin; e.g. a 1080 px screen and a 30 px margin give
        // (1080 - 30) / 2 = 525 px.
        gridWidth = (DensityUtil.getScreenWidthPix(mContext) - margin ) / 2;
    }

    private CompoundButton.OnCheckedChangeListener on;

    @Override
    public void setNewData(@Nullable List<TopNoticeBean> data) {
        super.setNewData(data);
        mChoosedCount = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, TopNoticeBean item) {

        // The cast requires the photo view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams parames = (RelativeLayout.LayoutParams)helper.getView(R.id.id_iv_photo).getLayoutParams();
        parames.width = gridWidth;
        parames.leftMargin = margin;
        parames.rightMargin = margin;

        helper.getView(R.id.id_iv_photo).setLayoutParams(parames);

        // An empty title leaves whatever text the recycled view already holds.
        if (item != null && !TextUtils.isEmpty(item.getTitle()))
            helper.setText(R.id.id_tv_text, item.getTitle());

        PicassoUtils.loadImageTopRoundCorner(mContext, item.getImage(), (ImageView) helper.getView(R.id.id_iv_photo));
    }
}
