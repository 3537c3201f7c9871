/*
 * Fills a grid of square cells from HumanVeinInfo records, each with an image and a caption, and
 * passes taps on to a registered listener by position. The cell size is worked out once in the
 * constructor from the screen width and is applied to each newly inflated cell. setData and
 * getCount decide how many cells getView fills.
 */
package com.zalriza.houe.ui.home.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalriza.houe.R;
import com.zalriza.houe.bean.HumanVeinInfo;
import com.zalriza.houe.utils.DensityUtil;
import com.zalriza.houe.utils.PicassoUtils;

import java.util.List;

/**
 * 消息界面，不允许编辑
 */
public class MessageGridAdapter extends BaseAdapter {

    private Context mContext;

    private List<HumanVeinInfo> mList;

    private LayoutInflater mLnflater;

    /**
     * The 240 px default is replaced in the constructor by a third of the screen width.
     */
    private int gridWidth = 240;//px

    public MessageGridAdapter(Context context) {
        this.mContext = context;
        this.mLnflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Integer division; for example a 1080 px screen with dp2px(1) giving 3 yields 1080 / 3 -
        // 3 = 357 px per cell.
        gridWidth = DensityUtil.getScreenWidthPix(context) / 3 - DensityUtil.dp2px(context, 1);
    }

    /**
     * A null list keeps the current one but still triggers a redraw.
     */
    public void setData(List<HumanVeinInfo> list) {
        if(list!=null) {
            this.mList = list;
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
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
            convertView = mLnflater.inflate(R.layout.message_grid_view, null);
            vh.linear_kuang = (LinearLayout) convertView.findViewById(R.id.linear_kuang);
            vh.grid_title = (TextView) convertView.findViewById(R.id.grid_title);
            vh.grid_iv = (ImageView) convertView.findViewById(R.id.grid_iv);
            // Width and height are both set to gridWidth, overriding the MATCH_PARENT and
            // WRAP_CONTENT passed in, so each cell is square; recycled cells keep these params.
            LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            parames.width = gridWidth;
            parames.height = gridWidth;
            vh.linear_kuang.setLayoutParams(parames);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final HumanVeinInfo humanVeinInfo = mList.get(position);
        // The image prefers img and falls back to image when img is null or empty; the caption
        // below uses the same rule with name and title.
        PicassoUtils.headimg(mContext, TextUtils.isEmpty(humanVeinInfo.getImg())?humanVeinInfo.getImage():humanVeinInfo.getImg(), vh.grid_iv);
        vh.grid_title.setText(TextUtils.isEmpty(humanVeinInfo.getName())?humanVeinInfo.getTitle():humanVeinInfo.getName());

        // A new listener is made on each bind and captures this position, so a recycled cell
        // reports the row it shows now; taps are ignored while no listener is set.
        vh.linear_kuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(position);
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        public LinearLayout linear_kuang;
        public TextView grid_title;
        public ImageView grid_iv;
    }

    public interface OnItemClickListener {
        /**
         * 条目点击
         *
         * @param postion
         */
        void onItemClick(int postion);
    }

    /**
     * May be null; it is read at click time, so it can be set before or after the grid is shown.
     */
    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
