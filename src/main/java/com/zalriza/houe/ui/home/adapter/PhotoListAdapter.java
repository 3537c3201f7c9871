/*
 * Shows TopNoticeBean images in item_photo_list cells, fixing each image's height to a quarter of
 * the screen width less 21dp, a value worked out once in the constructor.
 */
package com.zalriza.houe.ui.home.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalriza.houe.R;
import com.zalriza.houe.bean.TopNoticeBean;
import com.zalriza.houe.utils.DensityUtil;
import com.zalriza.houe.utils.PicassoUtils;

import java.util.List;

public class PhotoListAdapter extends BaseQuickAdapter<TopNoticeBean,BaseViewHolder> {

    public PhotoListAdapter(Context context, int layoutResId, @Nullable List<TopNoticeBean> data) {
        super(R.layout.item_photo_list, data);
        this.mContext=context;
        this.data=data;
        // Integer division, e.g. a 1080px screen where 21dp comes to 63px gives (1080 - 63) / 4 =
        // 254.
        gridWidth = (DensityUtil.getScreenWidthPix(mContext)-
                DensityUtil.dp2px(mContext, 21.0F))/4;
    }

    List<TopNoticeBean> data=null;

    @Override
    public void setNewData(@Nullable List<TopNoticeBean> data) {
        super.setNewData(data);
    }

    private int gridWidth;

    @Override
    protected void convert(BaseViewHolder helper, TopNoticeBean item) {

        // The cast needs id_iv's parent to be a LinearLayout; only the height is changed, and the
        // width comes from the layout.
        LinearLayout.LayoutParams parames = (LinearLayout.LayoutParams) helper.
                getView(R.id.id_iv).getLayoutParams();
        parames.height = gridWidth;
        helper.getView(R.id.id_iv).setLayoutParams(parames);
        // The image loads after the height is set, so it is fitted into the resized view.
        PicassoUtils.loadImage(helper.getView(R.id.id_iv).getContext(),item.getImage(), (ImageView)helper.getView(R.id.id_iv));

    }



}
