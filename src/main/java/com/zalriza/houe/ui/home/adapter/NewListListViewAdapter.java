/*
 * Shows news items in a ListView, using each item's type string to pick an item_one, item_two,
 * item_three or item_foot row. getView inflates a row and tags it with its holder when no reusable
 * view is given, otherwise reads the holder back from the tag, then fills text and images through
 * PicassoUtils and attaches a click callback. getItemViewType and getViewTypeCount together let
 * ListView hand back only a row of the same type, which is what keeps the tag cast in getView
 * valid. The list is read by position throughout and can be swapped with setList.
 */
package com.zalriza.houe.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalriza.houe.R;
import com.zalriza.houe.bean.GetNewsListUserTypeIdDataBean;
import com.zalriza.houe.utils.PicassoUtils;

import java.util.List;

public class NewListListViewAdapter extends BaseAdapter {

    /**
     * Reassigned from mContext each time a row is inflated.
     */
    LayoutInflater inflater;

    Context mContext;
    List<GetNewsListUserTypeIdDataBean> mList;


    protected OnItemClickListener mOnItemClickListener;

    /**
     * Should be set before rows are drawn; rows already on screen only pick it up when getView
     * runs for them again.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener=onItemClickListener;
    }


    /**
     * Runs on every getView call and replaces the row's earlier listener, so the captured position
     * always matches the row's current item; foot and blank rows get a listener too.
     */
    private void setItemOnClickEvent(final View itemView, final int position) {
        if (mOnItemClickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    public NewListListViewAdapter(Context context, List<GetNewsListUserTypeIdDataBean> list) {

        this.mContext = context;
        mList = list;

    }

    @Override
    public int getCount() {
        // A null list throws here, so the constructor and setList expect a non-null list.
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so an item's id changes when items before it are inserted
        // or removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemOneViewHolder itemOneViewHolder=null;
        ItemTwoViewHolder itemTwoViewHolder=null;
        ItemThreeViewHolder itemThreeViewHolder=null;

        FootViewHolder footViewHolder=null;

        // Type strings outside "1" to "4" come out as 0, BaseAdapter's default, and reach the
        // default branch below.
        int type=getItemViewType(position);

        //判断是否缓存
        if (convertView == null) {

            //通过LayoutInflater获取得到View
            inflater = LayoutInflater.from(mContext);

            switch (type) {
                case TYPE_ONE:
                    convertView = inflater.inflate(R.layout.item_one, parent, false);
                    itemOneViewHolder=new ItemOneViewHolder(convertView);
                    convertView.setTag(itemOneViewHolder);
                    break;
                case TYPE_TWO:
                    convertView = inflater.inflate(R.layout.item_two, parent, false);
                    itemTwoViewHolder= new ItemTwoViewHolder(convertView);
                    convertView.setTag(itemTwoViewHolder);
                    break;
                case TYPE_THREE:
                    convertView = inflater.inflate(R.layout.item_three, parent, false);
                    itemThreeViewHolder=new ItemThreeViewHolder(convertView);
                    convertView.setTag(itemThreeViewHolder);
                    break;
                case TYPE_FOOT:
                    convertView = inflater.inflate(R.layout.item_foot, parent, false);
                    footViewHolder=new FootViewHolder(convertView);
                    convertView.setTag(footViewHolder);
                    break;
                default:
                    // Type 0 rows are an empty untagged View with nothing bound; ListView reuses
                    // them only for type 0, so their missing tag is never read.
                    convertView = new View(mContext);
                    break;
            }

         } else {
            // The cast holds because ListView passes back only a view created for the same view
            // type.
            switch (type) {
                case TYPE_ONE:
                    itemOneViewHolder = (ItemOneViewHolder) convertView.getTag();
                    break;
                case TYPE_TWO:
                    itemTwoViewHolder = (ItemTwoViewHolder) convertView.getTag();
                    break;
                case TYPE_THREE:
                    itemThreeViewHolder=(ItemThreeViewHolder)convertView.getTag();
                    break;
                case TYPE_FOOT:
                    footViewHolder= (FootViewHolder)convertView.getTag();
                    break;
            }
        }

        // Foot rows and type 0 rows have nothing to fill.
        switch (type) {
            case TYPE_ONE:
                setItemOneValues(itemOneViewHolder,position);
                break;
            case TYPE_TWO:
                setItemTwoValues(itemTwoViewHolder,position);
                break;
            case TYPE_THREE:
                setItemThreeValues(itemThreeViewHolder,position);
                break;
        }


        if (convertView == null) {
            new Throwable(new RuntimeException("convertView is null"));
        }
        setItemOnClickEvent(convertView, position);
        return convertView;
    }

    /**
     * Must exceed the largest type returned, 4, because ListView uses the type as an index; adding
     * a type or raising TYPE_FOOT needs this raised too.
     */
    @Override
    public int getViewTypeCount() {
        // types range from 0 (default) to TYPE_FOOT
        return  5 ;
    }


    public  final static int TYPE_ONE = 1;
    public  final static int TYPE_TWO = 2;
    public  final static int TYPE_THREE = 3;
    public final  static int TYPE_FOOT = 4;

    @Override
    public int getItemViewType(int position) {
        // Exact string match: "2" gives TYPE_TWO and an item_two row, while null, empty or any
        // other text falls back to 0.
        if (!TextUtils.isEmpty(mList.get(position).getType()) &&
                "1".equals(mList.get(position).getType())){
            return TYPE_ONE;
        }else if (!TextUtils.isEmpty(mList.get(position).getType()) &&
                "2".equals(mList.get(position).getType())){
            return TYPE_TWO;
        }else if (!TextUtils.isEmpty(mList.get(position).getType()) &&
                "3".equals(mList.get(position).getType())){
            return TYPE_THREE;
        }else if (!TextUtils.isEmpty(mList.get(position).getType()) &&
                "4".equals(mList.get(position).getType())){
            return TYPE_FOOT;
        }
        return super.getItemViewType(position);
    }



    /**
     * Only swaps the reference; the caller has to call notifyDataSetChanged for the ListView to
     * redraw with the new list.
     */
    public void setList(List<GetNewsListUserTypeIdDataBean> itemListChild) {
        mList=itemListChild;
    }

    private void setItemOneValues(ItemOneViewHolder holder, int position) {
        holder.child_add_time.setText(mList.get(position).getAdd_time());
        holder.child_title.setText(mList.get(position).getTitle());
        holder.child_publisher.setText(mList.get(position).getPublisher());
        // Images load without rounded corners here, unlike the rows of the RecyclerView adapter.
        PicassoUtils.loadImage(mContext,mList.get(position).getImg1(), holder.child_img1);
    }

    private void setItemTwoValues(ItemTwoViewHolder holder, int position) {

        holder.child_add_time.setText(mList.get(position).getAdd_time());
        holder.child_title.setText(mList.get(position).getTitle());
        holder.child_publisher.setText(mList.get(position).getPublisher());
        PicassoUtils.loadImage(mContext,mList.get(position).getImg1(), holder.child_img1);
    }

    private void setItemThreeValues(ItemThreeViewHolder holder, int position) {

        holder.child_add_time.setText(mList.get(position).getAdd_time());
        holder.child_title.setText(mList.get(position).getTitle());
        holder.child_publisher.setText(mList.get(position).getPublisher());
        PicassoUtils.loadImage(mContext,mList.get(position).getImg1(), holder.child_img1);
        PicassoUtils.loadImage(mContext,mList.get(position).getImg2(), holder.child_img2);
        PicassoUtils.loadImage(mContext,mList.get(position).getImg3(), holder.child_img3);

    }


    /**
     * Holders cache the child lookups and live in the row's tag, so a reused row skips
     * findViewById.
     */
    class ItemOneViewHolder {
        TextView child_title;
        TextView child_add_time;
        ImageView child_img1;
        TextView child_publisher;
        public ItemOneViewHolder(View itemView) {
            child_title = (TextView) itemView.findViewById(R.id.child_title);
            child_add_time = (TextView) itemView.findViewById(R.id.child_add_time);
            child_img1 = (ImageView) itemView.findViewById(R.id.child_img1);
            child_publisher = (TextView) itemView.findViewById(R.id.child_publisher);
        }
    }
    class ItemTwoViewHolder {
        TextView child_title;
        TextView child_add_time;
        ImageView child_img1;
        TextView child_publisher;
        public ItemTwoViewHolder(View itemView) {
            child_title = (TextView) itemView.findViewById(R.id.child_title);
            child_add_time = (TextView) itemView.findViewById(R.id.child_add_time);
            child_img1 = (ImageView) itemView.findViewById(R.id.child_img1);
            child_publisher = (TextView) itemView.findViewById(R.id.child_publisher);
        }
    }
    class ItemThreeViewHolder {
        TextView child_title;
        TextView child_add_time;
        TextView child_publisher;
        ImageView child_img1;
        ImageView child_img2;
        ImageView child_img3;
        public ItemThreeViewHolder(View itemView) {
            child_title = (TextView) itemView.findViewById(R.id.child_title);
            child_add_time = (TextView) itemView.findViewById(R.id.child_add_time);
            child_publisher = (TextView) itemView.findViewById(R.id.child_publisher);
            child_img1 = (ImageView) itemView.findViewById(R.id.child_img1);
            child_img2 = (ImageView) itemView.findViewById(R.id.child_img2);
            child_img3 = (ImageView) itemView.findViewById(R.id.child_img3);
        }
    }

    /**
     * Holds nothing; it only marks a foot row's tag.
     */
    class FootViewHolder {
        public FootViewHolder(View itemView) {
        }
    }

}
