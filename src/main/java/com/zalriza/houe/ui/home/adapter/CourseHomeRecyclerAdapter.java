/*
 * Fills the cards of a course grid. Each item gets a type icon and label, a cover image, a title,
 * a price or status line and a learner count. A tap on the card passes the item to the
 * OnVideoClickListener. All per-card work is in bindItem, which overrides a hook of
 * BaseRecycleAdapter; the constructor passes the layout, data, activity and RecyclerView on to
 * that base class.
 */
package com.zalriza.houe.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.d.a.k;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zalriza.houe.R;
import com.zalriza.houe.base.adapter.BaseRecycleAdapter;
import com.zalriza.houe.bean.MasterClassCourse;
import com.zalriza.houe.utils.ImageLoader;

import java.util.List;

public class CourseHomeRecyclerAdapter extends BaseRecycleAdapter<MasterClassCourse.MasterClassVideo>{

    private Context context;
    OnVideoClickListener listener;
    /**
     * The same list reference that is passed to the base class constructor.
     */
    List<MasterClassCourse.MasterClassVideo> mData;
    public CourseHomeRecyclerAdapter(int layoutResId,List<MasterClassCourse.MasterClassVideo> data, Activity activity, RecyclerView recyclerView,OnVideoClickListener videoClickListener) {
        super(layoutResId, data, activity, recyclerView);
        this.context=activity;
        this.listener=videoClickListener;
        this.mData=data;

    }

    @Override
    protected void bindItem(BaseViewHolder helper, MasterClassCourse.MasterClassVideo item) {

        // A null holder or null item leaves the card unbound.
        if (helper == null) return;
        if (item == null ) return;

        RelativeLayout container=(RelativeLayout)helper.getView(R.id.module_component_music_card_layout_layout);
        ImageView coverView=(ImageView)helper.getView(R.id.module_component_music_card_layout_icon);
        TextView titleView=(TextView) helper.getView(R.id.module_component_music_card_layout_title);

        TextView priceView=(TextView) helper.getView(R.id.module_component_music_card_layout_price);

        TextView mTVTime=(TextView) helper.getView(R.id.module_component_music_card_layout_time);

        ImageView mIVIcon=(ImageView) helper.getView(R.id.module_component_music_card_layout_time_icon);
        TextView mTVDuration=(TextView) helper.getView(R.id.module_component_music_card_layout_time_duration);
        // A video_type of "1" picks the home_sign icon and the label 视频. Any other value picks
        // home_voice and 音频, including null, since the constant is the receiver of equals.
        b.d.a.f req = k.b(context).a("1".equals(item.getVideo_type()) ? R.mipmap.home_sign : R.mipmap.home_voice);
        req.a(b.d.a.d.b.b.ALL);
        req.a(mIVIcon);
        mTVDuration.setText("1".equals(item.getVideo_type()) ? "视频" : "音频");

        //封面
        ImageLoader.displayImage(context,item.getImage(),coverView);
        titleView.setText(item.getTitle());
        // The order of checks sets priority. A buy_type of "1" shows 免费 even if the item was
        // bought. Otherwise a bought item shows 已购买, both in green. Anything else shows the price
        // plus 元 in orange, so a price of 9.9 displays 9.9元.
        if(!TextUtils.isEmpty(item.getBuy_type())&&item.getBuy_type().equals("1")){
            priceView.setText("免费");
            priceView.setTextColor(Color.parseColor("#529271"));
        }else if (item.isHas_bought()) {
            priceView.setText("已购买");
            priceView.setTextColor(Color.parseColor("#529271"));

        } else {
            priceView.setText(item.getPrice() + "元");
            priceView.setTextColor(Color.parseColor("#B45E1A"));

        }

        // With a null listener the tap is ignored.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVideoClick(item);
                }

            }
        });


        // For example, a study count of 120 shows 120人学习.
        mTVTime.setText(item.getStudyCount()+"人学习");

    }

    /**
     * Receives the item of the tapped card.
     */
    public interface OnVideoClickListener{
        void onVideoClick(MasterClassCourse.MasterClassVideo info);
    }
}
