/*
 * A list adapter that shows each HumanVeinInfo as an image drawn from a resource id plus a label.
 * A tap on a row's root layout is passed to an optional OnItemClickListener as that row's
 * position. setData replaces the list and refreshes the view; a null list keeps the old one.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalriza.houe.R;
import com.zalriza.houe.bean.HumanVeinInfo;

import java.util.List;

public class DataDetailAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLnflater;
    private List<HumanVeinInfo> mList;
    private int gridWidth = 240;
    private OnItemClickListener itemClickListener;

    public DataDetailAdapter(Context mContext) {
        this.mContext = mContext;
        mLnflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(List<HumanVeinInfo> list) {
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
        // Gives no item or id. Callers learn which row was tapped only through the position passed
        // to OnItemClickListener.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mLnflater.inflate(R.layout.item_data_detail, null);
            vh.id_rl_root =(RelativeLayout) convertView.findViewById(R.id.id_rl_root);
            vh.id_tv_name = (TextView) convertView.findViewById(R.id.id_tv_name);
            vh.id_iv_data = (ImageView) convertView.findViewById(R.id.id_iv_data);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final HumanVeinInfo humanVeinInfo = mList.get(position);
        // getImage must hold a decimal drawable resource id. A non-numeric string makes
        // Integer.valueOf throw NumberFormatException.
        vh.id_iv_data.setImageDrawable(ContextCompat.getDrawable(mContext, Integer.valueOf(humanVeinInfo.getImage())));
        // Falls back to the title when the name is null or empty.
        vh.id_tv_name.setText(TextUtils.isEmpty(humanVeinInfo.getName()) ? humanVeinInfo.getTitle() : humanVeinInfo.getName());
        final int mPosition = position;
        // A new listener is set on every bind, so a recycled row reports its current position. The
        // listener field is read at click time, so it may be set after rows are bound.
        vh.id_rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DataDetailAdapter.this.itemClickListener!=null){
                    itemClickListener.onItemClick(mPosition);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        public ImageView id_iv_data;
        public RelativeLayout id_rl_root;
        public TextView id_tv_name;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

}
