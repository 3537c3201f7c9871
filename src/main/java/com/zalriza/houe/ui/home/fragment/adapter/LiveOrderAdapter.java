/*
 * Binds a list of LiveBean records to item_live_order rows and picks each row's status label,
 * label background, viewer-count line and play button from the record's check_status string.
 * setData replaces the list and asks the list view to redraw, and getCount sizes the list from it.
 * getView reuses inflated rows through a ViewHolder kept in the row's tag before filling them.
 * getItemViewType turns the status string into one of the five constants, and getView switches on
 * that result to style the row.
 */
package com.zalriza.houe.ui.home.fragment.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalriza.houe.R;
import com.zalriza.houe.bean.LiveBean;
import com.zalriza.houe.utils.PicassoUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveOrderAdapter extends BaseAdapter {

    //0 待审核 1 审核通过 2 审核未通过  3 未开始 4已过期
    private static final int TYPE_CHECKING = 0;
    private static final int TYPE_PASS = 1;
    private static final int TYPE_NOT_PASS = 2;
    private static final  int TYPE_NOT_START  = 3;
    private static final int TYPE_HAS_PASSED = 4;

    private Context mContext;

    private List<LiveBean> mList;

    /**
     * Fetched once in the constructor and reused for every row inflation in getView.
     */
    private LayoutInflater mLnflater;

    private ArrayList<String> imageList = new ArrayList<>();

    /**
     * The context is kept for string resources, drawables and image loading while rows are bound.
     */
    public LiveOrderAdapter(Context context) {
        this.mContext = context;
        this.mLnflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list keeps the current list, but notifyDataSetChanged still runs, so rows are redrawn
     * from the old data; a non-null list is held by reference, not copied.
     */
    public void setData(List<LiveBean> list) {
        if(list != null) {
            this.mList = list;
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Returns 0 until setData has received a non-null list, so the list view never calls
        // getView while mList is null.
        if (mList != null)
            return mList.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int i) {
        // Rows are identified only by position; getItem gives no record and getItemId gives 0 for
        // every row.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {


        // Each branch reads check_status again and compares it with a digit string; for example
        // "3" returns TYPE_NOT_START. Any other value, including null, empty or "5", falls through
        // to BaseAdapter's default of 0, which equals TYPE_CHECKING, so such rows are drawn as
        // awaiting review.
        if (!TextUtils.isEmpty(mList.get(position).getCheck_status()) && "0".equals(mList.get(position).getCheck_status())) {
            return TYPE_CHECKING;
        } else if (!TextUtils.isEmpty(mList.get(position).getCheck_status()) && "1".equals(mList.get(position).getCheck_status())) {
            return TYPE_PASS;
        } else if (!TextUtils.isEmpty(mList.get(position).getCheck_status()) && "2".equals(mList.get(position).getCheck_status())) {
            return TYPE_NOT_PASS;
        } else if (!TextUtils.isEmpty(mList.get(position).getCheck_status()) && "3".equals(mList.get(position).getCheck_status())) {
            return TYPE_NOT_START;
        } else if (!TextUtils.isEmpty(mList.get(position).getCheck_status()) && "4".equals(mList.get(position).getCheck_status())) {
            return  TYPE_HAS_PASSED;
        } else
            return super.getItemViewType(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ViewHolder vh;
        // A new row is inflated only when no recycled view is offered; the ViewHolder is stored in
        // the tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            vh = new ViewHolder();
            // Inflated with no parent, so layout_ attributes on the root of item_live_order are
            // not applied from a parent.
            convertView = mLnflater.inflate(R.layout.item_live_order, null);
            vh.child_title = (TextView) convertView.findViewById(R.id.child_title);
            vh.child_dateTime = (TextView) convertView.findViewById(R.id.child_add_time);
            vh.child_renshu = (TextView) convertView.findViewById(R.id.child_publisher);
            vh.child_name = (TextView) convertView.findViewById(R.id.child_add_time);
            vh.id_tv_zhibo_status = (TextView) convertView.findViewById(R.id.id_tv_zhibo_status);
            vh.child_image = (ImageView) convertView.findViewById(R.id.child_img);
            vh.id_iv_play = (ImageView) convertView.findViewById(R.id.id_iv_play);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // The position is below getCount, so the lookup stays in range of mList.
        final LiveBean info = mList.get(position);
        vh.child_title.setText(info.getTitle());  //直播标题
        // The nickname is formatted into the R.string.player template and written to the view
        // found by R.id.child_add_time.
        vh.child_name.setText(String.format(mContext.getResources().getString(R.string.player), info.getNickname())); //主播名称
        PicassoUtils.loadImageRoundCorner(mContext, info.getImage(), vh.child_image); //封面图片

        // Rows are reused across statuses, so every case sets the visibility of both the viewer
        // count and the play button; otherwise a row could keep the state of the row it was
        // recycled from.
        switch (getItemViewType(position)) {

            case TYPE_CHECKING:
                vh.child_renshu.setVisibility(View.GONE);
                vh.id_tv_zhibo_status.setBackground(ContextCompat.getDrawable(mContext,R.drawable.wait_checking_bg));
                vh.id_tv_zhibo_status.setText("等待审核");
                vh.id_iv_play.setVisibility(View.GONE);
                break;

            case TYPE_PASS:
                vh.child_renshu.setVisibility(View.VISIBLE);
                // order_num is turned into a String by concatenation before it is formatted into
                // the person_visited template.
                vh.child_renshu.setText(String.format(mContext.getResources().getString(R.string.person_visited), "" + info.getOrder_num()));
                vh.id_tv_zhibo_status.setText("审核通过");
                vh.id_tv_zhibo_status.setBackground(ContextCompat.getDrawable(mContext,R.drawable.zhibo_zhibozhong_bg));
                vh.id_iv_play.setVisibility(View.GONE);
                break;

            case TYPE_NOT_PASS:
                vh.child_renshu.setVisibility(View.GONE);
                vh.id_tv_zhibo_status.setText("未通过");
                vh.id_tv_zhibo_status.setBackground(ContextCompat.getDrawable(mContext,R.drawable.check_not_pass_bg));
                vh.id_iv_play.setVisibility(View.VISIBLE);
                // For statuses 2, 3 and 4 the record goes into the play button's tag, so the one
                // shared listener can tell which row was tapped.
                vh.id_iv_play.setTag(info);
                vh.id_iv_play.setOnClickListener(onPlayClickListener);
                break;

            case TYPE_NOT_START:
                vh.child_renshu.setVisibility(View.GONE);
                vh.id_tv_zhibo_status.setText("未开始");
                vh.id_tv_zhibo_status.setBackground(ContextCompat.getDrawable(mContext,R.drawable.wait_checking_bg));
                vh.id_iv_play.setVisibility(View.VISIBLE);
                vh.id_iv_play.setTag(info);
                vh.id_iv_play.setOnClickListener(onPlayClickListener);
                break;

            case TYPE_HAS_PASSED:
                vh.child_renshu.setVisibility(View.GONE);
                vh.id_tv_zhibo_status.setText("已过期");
                vh.id_tv_zhibo_status.setBackground(ContextCompat.getDrawable(mContext,R.drawable.zhibo_kaiqiyuyue_bg));
                vh.id_iv_play.setVisibility(View.VISIBLE);
                vh.id_iv_play.setTag(info);
                vh.id_iv_play.setOnClickListener(onPlayClickListener);
                break;
        }

        return convertView;
    }

    /**
     * Shared by every visible play button; the tapped row's LiveBean is read back from the
     * button's tag.
     */
    private View.OnClickListener onPlayClickListener;


    /**
     * Caches the child views of one inflated row so rebinding does not search the view tree again.
     */
    private class ViewHolder {
        public TextView child_title;  //标题
        public TextView child_dateTime; //时间
        public TextView child_renshu;  //观看人数
        public TextView child_name;    //主播名称
        public TextView id_tv_zhibo_status;  //直播状态
        public ImageView child_image;  //封面图片

        public ImageView id_iv_play;  //回放
    }

    private OnClickListener onClick;

    /**
     * Callback that takes a row position; it is registered through setOnClick.
     */
    public interface OnClickListener {
        void onClick(int postion);
    }

    public void setOnClick(OnClickListener onClick) {
        this.onClick = onClick;
    }
}
