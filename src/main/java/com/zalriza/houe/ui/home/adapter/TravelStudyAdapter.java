/*
 * Binds TopNoticeBean items into study-trip cards: a colored title label, an image with rounded
 * top corners, and two counters filled into format strings. The label's background and text colors
 * come from color strings on the item. The Context for image loading and string lookup is taken
 * from the label view rather than stored.
 */
package com.zalriza.houe.ui.home.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalriza.houe.R;
import com.zalriza.houe.bean.TopNoticeBean;
import com.zalriza.houe.utils.PicassoUtils;

import java.util.List;

public class TravelStudyAdapter extends BaseQuickAdapter<TopNoticeBean, BaseViewHolder> {
    private boolean isVip = false;
    public int mChoosedCount = 0;
    List<TopNoticeBean> data = null;

    public TravelStudyAdapter(int layoutResId, @Nullable List<TopNoticeBean> datas) {
        // The layoutResId argument is ignored, so cards always use item_travel_study.
        super(R.layout.item_travel_study, datas);

        this.data = datas;
    }

    private CompoundButton.OnCheckedChangeListener on;

    @Override
    public void setNewData(@Nullable List<TopNoticeBean> data) {
        super.setNewData(data);
        mChoosedCount = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, TopNoticeBean item) {

        if (item != null) {
            if ( ! TextUtils.isEmpty(item.getTitle())) {
                helper.setText(R.id.id_tv_left_place, item.getTitle());
                // Colors apply only when a title is present. Each string must be one
                // Color.parseColor accepts, such as #RRGGBB, or it throws
                // IllegalArgumentException.
                if ( ! TextUtils.isEmpty(item.getBack_color())) {
                    helper.setBackgroundColor(R.id.id_tv_left_place, Color.parseColor(item.getBack_color()));
                }
                if ( ! TextUtils.isEmpty(item.getFont_color())) {
                    helper.setTextColor(R.id.id_tv_left_place, Color.parseColor(item.getFont_color()));
                }
            }

        }
        PicassoUtils.loadImageTopRoundCorner(helper.getView(R.id.id_tv_left_place).getContext(), item.getImage(), (ImageView) helper.getView(R.id.id_iv_talk_1eft));

        // A null or empty act_times is replaced by an empty string, so the format never shows the
        // literal null.
        helper.setText(R.id.id_tv_active_times, String.format(helper.getView(R.id.id_tv_left_place).getContext().getResources().getString(R.string.active_times), TextUtils.isEmpty(item.getAct_times())? "": item.getAct_times()));

        helper.setText(R.id.id_tv_active_persons, String.format(helper.getView(R.id.id_tv_left_place).getContext().getResources().getString(R.string.persons_join), TextUtils.isEmpty(item.getJoin_num())? "": item.getJoin_num()));
    }
}
