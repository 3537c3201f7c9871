/*
 * Shows TopNoticeBean records as a two-column grid of cards, each with a 16:9 rounded image and a
 * title, and passes card taps to a listener by position. The image size is computed once in the
 * constructor and applied when a card is inflated. getView stores the position in the card
 * container's tag, and one shared click listener reads it back.
 */
package com.zalriza.houe.ui.home.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalriza.houe.R;
import com.zalriza.houe.bean.TopNoticeBean;
import com.zalriza.houe.utils.DensityUtil;
import com.zalriza.houe.utils.PicassoUtils;

import java.util.List;

/**
 * <h3>Description</h3>
 *新闻
 */
public class NewsGridAdapter extends BaseAdapter {

    private Context mContext;

    private List<TopNoticeBean> mList;

    private LayoutInflater mLnflater;

    /**
     * Zero until the constructor computes the real size.
     */
    private int mImgWidth = 0;
    private int mImgHeight = 0;

    public NewsGridAdapter(Context context) {
        this.mContext = context;
        this.mLnflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Integer math; for example a 1080 px screen with 30 dp equal to 90 px gives (1080 - 90) /
        // 2 = 495 px wide and 495 * 9 / 16 = 278 px high.
        mImgWidth = (DensityUtil.getScreenWidthPix(context) - DensityUtil.dp2px(context, 30)) / 2;
        mImgHeight = mImgWidth * 9 / 16;
    }

    /**
     * A null list keeps the current one but still triggers a redraw.
     */
    public void setData(List<TopNoticeBean> list) {
        if (list != null) {
            this.mList = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 until a non-null list has been set.
        if (mList != null)
            return mList.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mLnflater.inflate(R.layout.item_travel_news, null);
            vh.id_rl_container = (RelativeLayout) convertView.findViewById(R.id.id_rl_container);
            vh.id_tv_pic_sum = (TextView) convertView.findViewById(R.id.id_tv_pic_sum);
            // The picture-count label is hidden when the card is created and is never shown here,
            // so recycled cards stay hidden too.
            vh.id_tv_pic_sum.setVisibility(View.GONE);
            vh.id_tv_text = (TextView) convertView.findViewById(R.id.id_tv_text);
            vh.id_iv_photo = (ImageView) convertView.findViewById(R.id.id_iv_photo);
            // The layout params from the XML are cast to RelativeLayout params, so the image's
            // parent in item_travel_news must be a RelativeLayout or the cast throws
            // ClassCastException.
            RelativeLayout.LayoutParams parames = (RelativeLayout.LayoutParams) vh.id_iv_photo.getLayoutParams();
            parames.width = mImgWidth;
            parames.height = mImgHeight;
            vh.id_iv_photo.setLayoutParams(parames);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final TopNoticeBean tnb = mList.get(position);
        PicassoUtils.loadImageRoundCorner(mContext, tnb.getImage(), vh.id_iv_photo);
        vh.id_tv_text.setText(tnb.getTitle());
        // The position is rewritten on every bind, so a recycled container reports the row it
        // shows now.
        vh.id_rl_container.setTag(R.id.view_tag_id5,position);
        vh.id_rl_container.setOnClickListener(onContainerClick);

        return convertView;
    }

    /**
     * A single listener serves all cards; it unboxes the position stored under view_tag_id5 and
     * does nothing while no item listener is set.
     */
    View.OnClickListener onContainerClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(itemClickListener!=null){
                int pos = (int) view.getTag(R.id.view_tag_id5);
                itemClickListener.onItemClick(pos);
            }
        }
    };

    public boolean isActivityInVisible() {
        return isActivityInVisible;
    }

    public void setActivityInVisible(boolean activityInVisible) {
        isActivityInVisible = activityInVisible;
    }

    /**
     * Starts as true and is read and written only through the getter and setter above.
     */
    private boolean isActivityInVisible = true;

    private class ViewHolder {
        public RelativeLayout id_rl_container;
        public TextView id_tv_pic_sum;
        public TextView id_tv_text;
        public ImageView id_iv_photo;
    }

    public interface OnItemClickListener {
        /**
         * 条目点击
         *
         * @param postion
         */
        void onItemClick(int postion);
    }

    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
