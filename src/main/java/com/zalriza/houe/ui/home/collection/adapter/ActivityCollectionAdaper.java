/*
 * Feeds a list widget with CollectionInfo rows. setData swaps in a list and triggers a redraw, and
 * getCount sizes the list from it. getView inflates a row or reuses a recycled one, caching its
 * child views in a ViewHolder kept as the row's tag, then fills title, start time, user name and
 * image from the item at that position.
 */
package com.zalriza.houe.ui.home.collection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalriza.houe.R;
import com.zalriza.houe.bean.CollectionInfo;
import com.zalriza.houe.utils.PicassoUtils;

import java.util.ArrayList;

public class ActivityCollectionAdaper extends BaseAdapter {

    private LayoutInflater mLnflater;
    private Context mContext;
    private ArrayList<CollectionInfo> mList;

    public ActivityCollectionAdaper(Context mContext){
        this.mContext =  mContext;
        // The inflater is fetched once from the constructor's context and reused for every new
        // row.
        mLnflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list is ignored, so the previous data stays shown, but observers are notified either
     * way.
     */
    public void setData(ArrayList<CollectionInfo> list) {
        if (list!=null) {
            this.mList = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports 0 until setData has received a non-null list, so getView is not asked for rows
        // while mList is still null.
        if (mList != null)
            return mList.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null view means no recycled row is available, so one is inflated and its children are
        // looked up once. Otherwise the holder stored in the tag saves repeating the findViewById
        // calls.
        if (view == null) {
            holder = new ViewHolder();
            // With a null parent the inflater attaches no layout params from a parent view.
            view = mLnflater.inflate(R.layout.home_fragment_child_item,null);
            holder.child_title = (TextView) view.findViewById(R.id.child_title);
            holder.child_dateTime = (TextView) view.findViewById(R.id.child_dateTime);
            holder.child_renshu = (TextView) view.findViewById(R.id.child_renshu);
            holder.child_name = (TextView) view.findViewById(R.id.child_name);
            holder.child_image = (ImageView) view.findViewById(R.id.child_image);
            holder.item_linear = (LinearLayout) view.findViewById(R.id.item_linear);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        CollectionInfo collectionInfo = mList.get(i);
        holder.child_title.setText(collectionInfo.getTitle());
        holder.child_dateTime.setText(collectionInfo.getStart_time());
        holder.child_name.setText(collectionInfo.getUser_name());
        // Image loading is handed to PicassoUtils with the item's img value and the row's
        // ImageView. Because rows are recycled, each call targets whichever item the row now
        // shows.
        PicassoUtils.loadImage(mContext,collectionInfo.getImg(),holder.child_image);

        return view;
    }

    private class ViewHolder {
        public TextView child_title;
        public TextView child_dateTime;
        public TextView child_renshu;
        public TextView child_name;
        public ImageView child_image;
        public LinearLayout item_linear;
    }

}
