/*
 * Lays out HumanVeinInfo entries as square photo cells, four across. An entry flagged as the add
 * slot shows an add icon instead of a photo, and an entry in edit mode shows a delete button. The
 * container and the delete button share one click listener. getView tags each with the row
 * position under view_tag_id4 and a kind flag under view_tag_id5, 1 for container and 0 for
 * delete, and the listener routes on that flag to onItemClick or onDeleteClick.
 */
package com.zalriza.houe.ui.home.fragment.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalriza.common.utils.ScreenUtil;
import com.zalriza.houe.R;
import com.zalriza.houe.bean.HumanVeinInfo;
import com.zalriza.houe.utils.DensityUtil;
import com.zalriza.houe.utils.PicassoUtils;

import java.util.List;

public class PagePhotoAdapter extends BaseAdapter {

    private Context mContext;
    private List<HumanVeinInfo> mList;
    private LayoutInflater mLnflater;
    private int position = 0;
    private int mScreenWidth;
    private int mImageWidth;
    private int mImageHeight;
    private int gridWidth = 240;//px

    public PagePhotoAdapter(Context context) {
        this.mContext = context;
        this.mLnflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mScreenWidth = ScreenUtil.getScreenWidth(context);
        // For example a 1080 px screen with 39 dp equal to 117 px gives (1080 - 117) / 4 = 240 px;
        // the height is the same, so cells are square.
        mImageWidth = (mScreenWidth - DensityUtil.dp2px(context, 39)) / 4;
        mImageHeight = mImageWidth;
    }

    /**
     * A null list keeps the current one but still triggers a redraw.
     */
    public void setData(List<HumanVeinInfo> list) {
        if (list != null) {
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
        // Both the item and the id are the position itself, boxed for getItem.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        // Logs every bind at verbose level.
        Log.v("TAG", "position" + position);
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mLnflater.inflate(R.layout.item_photo, null);
            vh.id_rl_container = (RelativeLayout) convertView.findViewById(R.id.id_rl_container);
            vh.id_iv_photo = (ImageView) convertView.findViewById(R.id.id_iv_photo);
            vh.id_iv_add = (ImageView) convertView.findViewById(R.id.id_iv_add);
            vh.id_iv_delete = (ImageView) convertView.findViewById(R.id.id_iv_delete);
            RelativeLayout.LayoutParams parames = (RelativeLayout.LayoutParams) vh.id_iv_photo.getLayoutParams();
            parames.width = mImageWidth;
            parames.height = mImageHeight;
            vh.id_iv_photo.setLayoutParams(parames);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final HumanVeinInfo humanVeinInfo = mList.get(position);
        // A null entry skips the photo and delete setup, but its container is still tagged and
        // made clickable below.
        if (humanVeinInfo != null) {

            // INVISIBLE rather than GONE keeps the photo's space, so the add cell keeps the size
            // set on the photo's params.
            if(humanVeinInfo.isIs_add_img()){
                vh.id_iv_add.setVisibility(View.VISIBLE);
                vh.id_iv_photo.setVisibility(View.INVISIBLE);
            }else {
                vh.id_iv_add.setVisibility(View.GONE);
                vh.id_iv_photo.setVisibility(View.VISIBLE);
                PicassoUtils.setImageForCircleImageView(mContext,humanVeinInfo.getImg(),0,vh.id_iv_photo);
            }

            // The delete button appears only in edit mode and never on the add slot, so the add
            // slot cannot be deleted.
            if (humanVeinInfo.isEditting()&&!humanVeinInfo.isIs_add_img()) {
                vh.id_iv_delete.setVisibility(View.VISIBLE);
                vh.id_iv_delete.setTag(R.id.view_tag_id4,position);
                // Kind 0 makes the shared listener call onDeleteClick.
                vh.id_iv_delete.setTag(R.id.view_tag_id5,0);
                vh.id_iv_delete.setOnClickListener(onClickListener);
            } else {
                vh.id_iv_delete.setVisibility(View.GONE);
            }
        }
        vh.id_rl_container.setTag(R.id.view_tag_id4,position);
        // Kind 1 makes the shared listener call onItemClick.
        vh.id_rl_container.setTag(R.id.view_tag_id5,1);
        vh.id_rl_container.setOnClickListener(onClickListener);
        return convertView;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Both views get their tags before the listener is attached, so view_tag_id5 is always
            // present when this runs; nothing happens while no item listener is set.
            int type = (int) view.getTag(R.id.view_tag_id5);
            if (itemClickListener != null) {
                if(type == 1) {
                    itemClickListener.onItemClick((int) view.getTag(R.id.view_tag_id4));
                }else{
                    itemClickListener.onDeleteClick((int) view.getTag(R.id.view_tag_id4));
                }
            }
        }
    };

    private class ViewHolder {
        public RelativeLayout id_rl_container;
        public ImageView id_iv_photo;
        public ImageView id_iv_add;
        public ImageView id_iv_delete;
    }

    /**
     * Receives both tap kinds, each with the row position taken from the tapped view's tag.
     */
    public interface OnItemClickListener {
        /**
         * 条目点击事件
         *
         * @param position
         */
        void onItemClick(int position);

        /**
         * 删除点击事件
         *
         * @param position
         */
        void onDeleteClick(int position);
    }

    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
