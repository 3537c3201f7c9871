/*
 * Lists news items in a RecyclerView, choosing a layout per item from its type string: "1" to "3"
 * give rows with one or three images, "4" and "5" give footer rows. onCreateViewHolder inflates
 * the layout for the type that getItemViewType returns and attaches the click listener to content
 * rows only. onBindViewHolder then fills title, time, publisher and rounded images from mList at
 * that position. mList is the list handed to the base constructor, and every type and binding
 * lookup indexes into it by position.
 */
package com.zalriza.houe.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalriza.houe.R;
import com.zalriza.houe.bean.GetNewsListUserTypeIdDataBean;
import com.zalriza.houe.utils.PicassoUtils;

import java.util.List;

public class NewListAdapter extends BaseRecyclerViewAdapter<GetNewsListUserTypeIdDataBean> {
    private View mHeaderView;

    /**
     * Gives the header full width and content height, keeps it in mHeaderView, then calls
     * notifyDataSetChanged so the list is redrawn.
     */
    public void addHeaderView(View headerView) {
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    /**
     * The context and list are kept in this class's own fields, which the Picasso calls and the
     * position lookups read.
     */
    public NewListAdapter(Context context, List<GetNewsListUserTypeIdDataBean> list) {
        super(list);
        this.mContext = context;
        mList = list;

    }

    /**
     * View type ids returned by getItemViewType; type 5 has no constant and is used as a literal.
     */
    public  final static int TYPE_ONE = 1;
    public  final static int TYPE_TWO = 2;
    public  final static int TYPE_THREE = 3;
    public final  static int TYPE_FOOT = 4;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        // Only the three content holders get click listeners; neither footer layout is clickable.
        switch (viewType) {
            case TYPE_ONE:
                view = getView(parent, R.layout.item_one);
                final ItemOneViewHolder itemOneViewHolder = new ItemOneViewHolder(view);
                setItemOnClickEvent(itemOneViewHolder);
                return itemOneViewHolder;
            case TYPE_TWO:
                view = getView(parent, R.layout.item_two);
                final ItemTwoViewHolder itemTwoViewHolder = new ItemTwoViewHolder(view);
                setItemOnClickEvent(itemTwoViewHolder);
                return itemTwoViewHolder;
            case TYPE_THREE:
                view = getView(parent, R.layout.item_three);
                final ItemThreeViewHolder itemThreeViewHolder = new ItemThreeViewHolder(view);
                setItemOnClickEvent(itemThreeViewHolder);
                return itemThreeViewHolder;
            case TYPE_FOOT:
                view = getView(parent, R.layout.item_foot);
                return new FootViewHolder(view);
            case 5:
                view = getView(parent, R.layout.item_footer);
                return new FooterViewHolder(view);
        }


        // Any other view type, including the one super.getItemViewType yields for an unrecognised
        // type string, falls back to a plain item_foot row.
        return new FootViewHolder(getView(parent, R.layout.item_foot));
    }

    @Override
    public int getItemViewType(int position) {
        // Matches the type string exactly: "3" gives TYPE_THREE and so item_three with three
        // images, while null, empty or any other text such as "6" or " 1" goes to
        // super.getItemViewType.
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
        }else if (!TextUtils.isEmpty(mList.get(position).getType()) &&
                "5".equals(mList.get(position).getType())){
            return 5;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Base binding runs first, then the typed fields are filled; footer holders match no
        // branch in setValues and get nothing bound here.
        super.onBindViewHolder(holder, position);
        setValues(holder, position);
    }

    private void setValues(RecyclerView.ViewHolder holder, int position) {
        {
            if (holder instanceof ItemOneViewHolder) {
                setItemOneValues((ItemOneViewHolder) holder, position);
            } else if (holder instanceof ItemTwoViewHolder) {
                setItemTwoValues((ItemTwoViewHolder) holder, position);
            } else if (holder instanceof ItemThreeViewHolder) {
                setItemThreeValues((ItemThreeViewHolder) holder, position);
            }
        }
    }

    private void setItemThreeValues(ItemThreeViewHolder holder, int position) {

        holder.child_add_time.setText(mList.get(position).getAdd_time());
        holder.child_title.setText(mList.get(position).getTitle());
        holder.child_publisher.setText(mList.get(position).getPublisher());
        // Each of the three images loads with rounded corners.
        PicassoUtils.loadImageRoundCorner(mContext,mList.get(position).getImg1(), holder.child_img1);
        PicassoUtils.loadImageRoundCorner(mContext,mList.get(position).getImg2(), holder.child_img2);
        PicassoUtils.loadImageRoundCorner(mContext,mList.get(position).getImg3(), holder.child_img3);

    }

    private void setItemTwoValues(ItemTwoViewHolder holder, int position) {

        holder.child_add_time.setText(mList.get(position).getAdd_time());
        holder.child_title.setText(mList.get(position).getTitle());
        holder.child_publisher.setText(mList.get(position).getPublisher());
        PicassoUtils.loadImageRoundCorner(mContext,mList.get(position).getImg1(), holder.child_img1);
    }

    private void setItemOneValues(ItemOneViewHolder holder, int position) {
        holder.child_add_time.setText(mList.get(position).getAdd_time());
        holder.child_title.setText(mList.get(position).getTitle());
        holder.child_publisher.setText(mList.get(position).getPublisher());
        PicassoUtils.loadImageRoundCorner(mContext,mList.get(position).getImg1(), holder.child_img1);
    }


    /**
     * Holders look up their child views once at creation, so each bind only sets values.
     */
    class ItemOneViewHolder extends RecyclerView.ViewHolder {
        TextView child_title;
        TextView child_add_time;
        ImageView child_img1;
        TextView child_publisher;
        public ItemOneViewHolder(View itemView) {
            super(itemView);
            child_title = (TextView) itemView.findViewById(R.id.child_title);
            child_add_time = (TextView) itemView.findViewById(R.id.child_add_time);
            child_img1 = (ImageView) itemView.findViewById(R.id.child_img1);
            child_publisher = (TextView) itemView.findViewById(R.id.child_publisher);
        }
    }
    class ItemTwoViewHolder extends RecyclerView.ViewHolder {
        TextView child_title;
        TextView child_add_time;
        ImageView child_img1;
        TextView child_publisher;
        public ItemTwoViewHolder(View itemView) {
            super(itemView);
            child_title = (TextView) itemView.findViewById(R.id.child_title);
            child_add_time = (TextView) itemView.findViewById(R.id.child_add_time);
            child_img1 = (ImageView) itemView.findViewById(R.id.child_img1);
            child_publisher = (TextView) itemView.findViewById(R.id.child_publisher);
        }
    }
    class ItemThreeViewHolder extends RecyclerView.ViewHolder {
        TextView child_title;
        TextView child_add_time;
        TextView child_publisher;
        ImageView child_img1;
        ImageView child_img2;
        ImageView child_img3;
        public ItemThreeViewHolder(View itemView) {
            super(itemView);
            child_title = (TextView) itemView.findViewById(R.id.child_title);
            child_add_time = (TextView) itemView.findViewById(R.id.child_add_time);
            child_publisher = (TextView) itemView.findViewById(R.id.child_publisher);
            child_img1 = (ImageView) itemView.findViewById(R.id.child_img1);
            child_img2 = (ImageView) itemView.findViewById(R.id.child_img2);
            child_img3 = (ImageView) itemView.findViewById(R.id.child_img3);
        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }


    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // A started animation is cleared on detach so the view, when reused for another position,
        // does not carry on with it.
        if (isShowingAnimation(holder)) {
            holder.itemView.clearAnimation();
        }
    }

    private boolean isShowingAnimation(final RecyclerView.ViewHolder holder) {
        return (holder.itemView.getAnimation() != null)
                && holder.itemView.getAnimation().hasStarted();
    }

    /**
     * Attached only if a listener is already set when the holder is created; holders made before a
     * listener is set stay unclickable. The position is read with getLayoutPosition at click time,
     * so a recycled holder reports its current row.
     */
    private void setItemOnClickEvent(final RecyclerView.ViewHolder holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            });
        }
    }


    /**
     * Indexed by position in getItemViewType and in every bind method; it is the list passed to
     * the constructor.
     */
    List<GetNewsListUserTypeIdDataBean> mList;
    Context mContext;

    /**
     * Redeclares onItemClick with the same signature, so an implementation also serves wherever a
     * plain OnItemClickListener is expected.
     */
    public interface OnNewsListItemClickListener extends OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
