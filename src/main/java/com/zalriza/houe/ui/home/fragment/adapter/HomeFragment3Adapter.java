/*
 * Binds ShangJiInfo posts into list rows: avatar, first image, optional class badge, user line,
 * title, content, collect count, comment count and time. Tapping the collect area checks the
 * business_collection permission, then sends the collect request. Its answer flips the bean's
 * collect flag, moves the count up or down by one, and on an uncollect tells the
 * CancelCollectListener. Each bean is remembered on its holder, so a late answer redraws the row
 * only if the row still shows that bean.
 */
package com.zalriza.houe.ui.home.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriza.houe.R;
import com.zalriza.houe.bean.ShangJiInfo;
import com.zalriza.houe.content.DetailsConn;
import com.zalriza.houe.utils.JurisdictionUtils;
import com.zalriza.houe.utils.PicassoUtils;
import com.zalriza.houe.utils.TextViewUtils;
import com.zalriza.houe.utils.ToastUtil;
import com.zalriza.houe.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class HomeFragment3Adapter extends BaseAdapter {
    private ArrayList<ShangJiInfo> mList;
    private Context mContext;
    private LayoutInflater mLnflater;
    private int mCollectNum = 0;
    private CancelCollectListener onCancerCollect;

    public HomeFragment3Adapter(Context mContext) {
        this.mContext = mContext;
        mLnflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list keeps the current one, but the view is still refreshed.
     */
    public void  setData(ArrayList<ShangJiInfo> list) {
        if (list != null) {
            this.mList = list;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        // Fetched before the holder and kept final, because the click callback below keeps using
        // this bean after the row may have been recycled.
        final ShangJiInfo mShangJiInfo = mList.get(position);

        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mLnflater.inflate(R.layout.item_home_fragment3, null);
            vh.touxiang = (CircleImageView) convertView.findViewById(R.id.touxiang);
            vh.image = (ImageView) convertView.findViewById(R.id.image);
            vh.name = (TextView) convertView.findViewById(R.id.name);
            vh.company = (TextView) convertView.findViewById(R.id.company);
            vh.title = (TextView) convertView.findViewById(R.id.title);
            vh.content = (TextView) convertView.findViewById(R.id.content);
            vh.shoucang = (TextView) convertView.findViewById(R.id.shoucang);
            vh.message = (TextView) convertView.findViewById(R.id.message);
            vh.dateTime = (TextView) convertView.findViewById(R.id.dateTime);
            vh.class_frame = (FrameLayout) convertView.findViewById(R.id.class_frame);
            vh.why_class = (TextView) convertView.findViewById(R.id.why_class);
            vh.iv_shoucang = (ImageView) convertView.findViewById(R.id.iv_shoucang);
            vh.item_linear = (LinearLayout) convertView.findViewById(R.id.item_linear);
            vh.id_ll_shoucang_container = (LinearLayout) convertView.findViewById(R.id.id_ll_shoucang_container);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        PicassoUtils.headimg(mContext, mShangJiInfo.getHeadimg(), vh.touxiang);
        ArrayList<String> imgs = mShangJiInfo.getImgs();
        // getImgs must not be null here. Only the first image is shown. The view is hidden when
        // the list is empty, so a recycled row drops the previous picture.
        if (imgs.size()>0){
            vh.image.setVisibility(View.VISIBLE);
            PicassoUtils.loadImage(mContext, imgs.get(0), vh.image);
        }else {
            vh.image.setVisibility(View.GONE);
        }

        // The badge is shown when Utils.isNotEmpty returns true for the class number. Its text is the
        // number followed by "班".
        if (Utils.isNotEmpty(mShangJiInfo.getClass_num())) {
            vh.class_frame.setVisibility(View.VISIBLE);
            vh.why_class.setText(mShangJiInfo.getClass_num() + "班");
        } else {
            vh.class_frame.setVisibility(View.GONE);
        }

        TextViewUtils.setUserMessage(vh.name, vh.company, mShangJiInfo.getNickname(), mShangJiInfo.getPosition(),
                mShangJiInfo.getCompany(),mShangJiInfo.getStock_code());

        // The icon is set in both branches, so a recycled row never keeps another bean's collect
        // state.
        if (mShangJiInfo.isCollect()) {
            vh.iv_shoucang.setImageResource(R.drawable.iv_selected_shoucang);
        } else {
            vh.iv_shoucang.setImageResource(R.drawable.icon_shoucang);
        }
        int collect_num = mShangJiInfo.getCollect_num();
        vh.title.setText(mShangJiInfo.getArctive_title());
        vh.content.setText(mShangJiInfo.getContent());
        // Turned into a String first, because setText(int) would treat the number as a string
        // resource id.
        vh.shoucang.setText(collect_num + "");
        vh.message.setText(mShangJiInfo.getComment_num());
        vh.dateTime.setText(mShangJiInfo.getAdd_time());

        vh.info = mShangJiInfo;
        // Replaced on every bind. The answer updates this row's bean, and redraws the holder only
        // while it still shows that bean (a recycled holder may show another row by then).
        vh.id_ll_shoucang_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the user lacks this permission, the tap does nothing and shows no message.
                boolean jurisdiction = JurisdictionUtils.getJurisdictionType(mContext, "business_collection");
                if (jurisdiction) {
                    DetailsConn.CollectionNiche(mContext, mShangJiInfo.getTid(), new DetailsConn.OngetDataListener() {
                        @Override
                        public void onData(String resultData) {
                            // The count is read from the bean when the answer arrives, not from
                            // the value captured at bind time, so repeated taps add up. Example: a
                            // collected bean with count 5 becomes uncollected with count 4, then 5
                            // again after a second tap.
                            int collect_num = mShangJiInfo.getCollect_num();
                            boolean bound = vh.info == mShangJiInfo;
                            // The text of resultData is not inspected. The flip direction comes
                            // only from the bean's current isCollect value.
                            if (mShangJiInfo.isCollect()) {
                                ToastUtil.showToast(mContext, "已取消收藏", Toast.LENGTH_LONG);
                                if (bound) vh.iv_shoucang.setImageResource(R.drawable.icon_shoucang);
                                collect_num--;

                                if (onCancerCollect != null) {
                                    // Called only when a collect is removed, with the position
                                    // captured when this row was bound.
                                    onCancerCollect.cancelCollect(position);
                                }
                            } else {
                                ToastUtil.showToast(mContext, "已收藏", Toast.LENGTH_LONG);
                                if (bound) vh.iv_shoucang.setImageResource(R.drawable.iv_selected_shoucang);
                                collect_num++;
                            }
                            // Flipped after the branch so that the branch and the count change
                            // above both see the state from before this answer.
                            mShangJiInfo.setCollect(!mShangJiInfo.isCollect());
                            mShangJiInfo.setCollect_num(collect_num);
                            if (bound) vh.shoucang.setText(collect_num + "");
                        }
                    });

                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        public CircleImageView touxiang;
        public TextView name;
        public TextView company;
        public TextView title;
        public TextView shoucang;
        public TextView message;
        public TextView content;
        public TextView dateTime;
        public TextView why_class;
        public FrameLayout class_frame;
        public ImageView image;
        public ImageView iv_shoucang;
        public LinearLayout item_linear;
        public LinearLayout id_ll_shoucang_container;
        /**
         * The bean this holder currently shows, compared by reference in the collect callback.
         */
        public ShangJiInfo info;
    }

    /**
     * Told the bound position of a row whose collect was just removed. It is never called when an
     * item is collected.
     */
    public interface CancelCollectListener {
        void cancelCollect(int mPosition);
    }

    public void setOnCancerCollect(CancelCollectListener onCancerCollect) {
        this.onCancerCollect = onCancerCollect;
    }
}
