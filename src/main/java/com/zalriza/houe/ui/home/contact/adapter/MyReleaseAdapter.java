/*
 * Binds a list of FirstPageInfo posts to item_my_release rows, showing either the post's own title
 * or a forwarded-post header, plus type and company badges, date, like and message counts, a
 * nine-grid of images and expandable content. Each position is inflated once and kept in mapView,
 * then every field is rebound on each getView call. Delete, like and unlike requests go through
 * DeleteConn and ClickPraiseConn, and their callbacks change mList or the shared FirstPageInfo
 * objects and then call notifyDataSetChanged so visible rows are rebound. Taps on the images, the
 * forwarded image and the content go to GotoUtils or to the listener set with
 * setOnItemClickLinener.
 */
package com.zalriza.houe.ui.home.contact.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalriza.houe.R;
import com.zalriza.houe.bean.FirstPageInfo;
import com.zalriza.houe.content.ClickPraiseConn;
import com.zalriza.houe.content.DeleteConn;
import com.zalriza.houe.ui.home.contact.util.FirstPageListType;
import com.zalriza.houe.ui.home.dialog.ChoiceDialog;
import com.zalriza.houe.ui.home.homeview.ExpandTextView;
import com.zalriza.houe.ui.home.homeview.NineGridlayout;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.DateTimeutils;
import com.zalriza.houe.utils.DensityUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.OnMultiClickListener;
import com.zalriza.houe.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的发布适配器
 */
public class MyReleaseAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor replaces the 720 default with the screen width minus 24dp, and this value is
     * handed to ExpandTextView.initWidth. For example, a 1080px screen at density 3 gives 1080 -
     * 72 = 1008.
     */
    private int screenWidthPix = 720;
    /**
     * Starts empty, so getView has nothing to bind until setListItem supplies data. After that it
     * is the caller's own list object, so a delete removes the entry from the caller's list as
     * well.
     */
    private ArrayList<FirstPageInfo> mList =new ArrayList<>();
    private LayoutInflater mInflater;

    /**
     * Holds one inflated row per position index and is never cleared here. getView reads it
     * instead of the convertView it is given.
     */
    private Map<Integer, View> mapView = new HashMap<>();
    /**
     * Read once at construction. Each item's uid is compared with it to decide whether that row
     * shows the delete control.
     */
    private String userId;
    /**
     * A scratch list shared by all rows. It is cleared and refilled with one post's image URLs on
     * each image tap.
     */
    ArrayList<String> imageStr=new ArrayList<>();

    public MyReleaseAdapter(Context context) {
        this.mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        userId = AccountUtil.getUserId(mContext);
        screenWidthPix = DensityUtil.getScreenWidthPix(mContext) - DensityUtil.dp2px(mContext, 24);
    }

    /**
     * A null argument keeps the current list, but the refresh still runs.
     */
    public void setListItem(ArrayList<FirstPageInfo> mList) {
        if (mList != null) {
            this.mList = mList;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the FirstPageInfo itself. A position outside 0..size-1 throws from
        // ArrayList.get.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder holder;
        final int mPosition = position;
        final FirstPageInfo firstInfo = mList.get(mPosition);
        // On the first call for a position, the row is inflated, its views are looked up into a
        // ViewHolder and it is cached. Later calls for that position take the same View from
        // mapView and only rebind it.
        if (null == mapView.get(mPosition)) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_my_release, null);
            holder.first_item_type = (TextView) view.findViewById(R.id.my_release_item_type);
            holder.my_release_item_title = (TextView) view.findViewById(R.id.my_release_item_title);
            holder.first_item_grid_list = (NineGridlayout) view.findViewById(R.id.my_release_item_grid_list);
            holder.first_item_content = (ExpandTextView) view.findViewById(R.id.my_release_item_content);
            holder.first_item_company_type1 = (TextView) view.findViewById(R.id.my_release_item_company_type1);
            holder.first_item_date = (TextView) view.findViewById(R.id.my_release_item_date);
            holder.first_item_delete = (TextView) view.findViewById(R.id.my_release_item_delete);
            holder.first_item_like = (ImageView) view.findViewById(R.id.my_release_item_like);
            holder.first_item_like_text = (TextView) view.findViewById(R.id.my_release_item_like_text);
            holder.my_release_item_message_text = (TextView) view.findViewById(R.id.my_release_item_message_text);

            holder.first_item_message = (ImageView) view.findViewById(R.id.my_release_item_message);
            holder.lienar_item_type = (LinearLayout) view.findViewById(R.id.my_release_lienar_item_type);
            holder.item_my_release_line = (LinearLayout) view.findViewById(R.id.item_my_release_line);
            holder.item_my_release = (LinearLayout) view.findViewById(R.id.item_my_release);
            holder.linear_zhuan = (LinearLayout) view.findViewById(R.id.linear_zhuan);
            holder.bi_image = (ImageView) view.findViewById(R.id.bi_image);
            holder.first_item_zhuan_title = (TextView) view.findViewById(R.id.first_item_zhuan_title);
            holder.zhuan_phone = (ImageView) view.findViewById(R.id.zhuan_phone);
            view.setTag(holder);
            mapView.put(mPosition, view);
        } else {
            view = mapView.get(mPosition);
            holder = (ViewHolder) view.getTag();
        }
        // The divider is hidden only under the final row. With 5 items, only position 4 loses it.
        if (mPosition == mList.size()-1){
            holder.item_my_release_line.setVisibility(View.GONE);
        }else {
            holder.item_my_release_line.setVisibility(View.VISIBLE);
        }
        // When is_relay is "1", the forward header with forward_title and forward_img replaces the
        // post's own title. Using the view's current drawable as the Glide placeholder keeps the
        // old image on screen until the new one loads when a row is rebound.
        if ("1".equals(firstInfo.is_relay)){
            holder.linear_zhuan.setVisibility(View.VISIBLE);
            holder.first_item_zhuan_title.setText(firstInfo.forward_title);
            holder.my_release_item_title.setVisibility(View.GONE);
            //对网络图片地址ImageUrl进行加载
            Glide.with(mContext).load(firstInfo.forward_img)
                    .placeholder(holder.zhuan_phone.getDrawable())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.zhuan_phone);

        }else{
            holder.linear_zhuan.setVisibility(View.GONE);
            // The title is hidden only for an exact empty string. A null title is not equal to "",
            // so the view stays visible.
            if ("".equals(firstInfo.itemTitle)) {
                holder.my_release_item_title.setVisibility(View.GONE);
            } else {
                holder.my_release_item_title.setVisibility(View.VISIBLE);
            }
            holder.my_release_item_title.setText(firstInfo.itemTitle);
        }

        // A null or empty companyNameType, or the literal text "null", hides the whole type row
        // and bi_image. Any other value shows the row with the type label that FirstPageListType
        // maps from itemType.
        if (TextUtils.isEmpty(firstInfo.companyNameType)|| firstInfo.companyNameType.equals("null")){
            holder.lienar_item_type.setVisibility(View.GONE);
            holder.bi_image.setVisibility(View.GONE);
        }else {
            holder.lienar_item_type.setVisibility(View.VISIBLE);
            holder.first_item_type.setText(FirstPageListType.setText(firstInfo.itemType));
            holder.first_item_company_type1.setText(firstInfo.companyNameType);
            if ("".equals(firstInfo.companyNameType)) {
                holder.first_item_company_type1.setVisibility(View.GONE);
            } else {
                holder.first_item_company_type1.setVisibility(View.VISIBLE);
            }
            // bi_image is shown only when is_relay is "0". For any other value it is hidden.
            if ("0".equals(firstInfo.is_relay)){
                holder.bi_image.setVisibility(View.VISIBLE);
            }else {
                holder.bi_image.setVisibility(View.GONE);
            }
        }


        // The date is set only for a non-empty datetime. When it is empty, the view keeps whatever
        // text it already had.
        if (!"".equals(firstInfo.datetime)) {
            holder.first_item_date.setText(DateTimeutils.strToDate(firstInfo.datetime));
        }
        // Appending "" turns the count into a String. Passing an int directly to TextView.setText
        // would be read as a string resource id.
        holder.first_item_like_text.setText(firstInfo.likeCount + "");
        holder.my_release_item_message_text.setText(firstInfo.message_count);
        if (firstInfo.isLike) {
            holder.first_item_like.setImageResource(R.drawable.iv_like);
        } else {
            holder.first_item_like.setImageResource(R.drawable.iv_not_like);
        }
        // The delete control shows only when uid is non-null and non-empty and equals the
        // logged-in userId. The null check comes second because "".equals(null) is simply false.
        if (!"".equals(firstInfo.uid) && firstInfo.uid != null) {
            if (userId.equals(firstInfo.uid)) {
                holder.first_item_delete.setVisibility(View.VISIBLE);
            } else {
                holder.first_item_delete.setVisibility(View.GONE);
            }
        } else {
            holder.first_item_delete.setVisibility(View.GONE);
        }


        // The grid is hidden when imageData is null or empty, and is otherwise filled with all of
        // this post's images.
        if (firstInfo.imageData == null || firstInfo.imageData.size() == 0) {
            holder.first_item_grid_list.setVisibility(View.GONE);
        } else {
            holder.first_item_grid_list.setImagesData(firstInfo.imageData);
            holder.first_item_grid_list.setVisibility(View.VISIBLE);
        }

        //整个内容部分
        holder.first_item_content.initWidth(screenWidthPix);
        holder.first_item_content.setFirstPageInfo(firstInfo,position);

        if ("".equals(firstInfo.itemContent)) {
            holder.first_item_content.setVisibility(View.GONE);
        } else {
            // Content of forwarded posts is drawn at size 15 in dark grey, and other posts'
            // content at size 10 in lighter grey. An empty itemContent hides the view.
            if ("1".equals(firstInfo.is_relay)){
                holder.first_item_content.setTextSize(15);
                holder.first_item_content.setTextColor(Color.parseColor("#222222"));
            }else {
                holder.first_item_content.setTextSize(10);
                holder.first_item_content.setTextColor(Color.parseColor("#FF787878"));
            }
            holder.first_item_content.setCloseText(firstInfo.itemContent);
            holder.first_item_content.setVisibility(View.VISIBLE);
        }
        // Listeners are rebuilt on every bind so that they capture this call's firstInfo and
        // position rather than those of an earlier bind of the same View.
        holder.first_item_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first. Only the confirm button sends deleteNews with the
                // post's tid, and the dialog is closed right away without waiting for the server's
                // reply.
                final ChoiceDialog choiceDialog = new ChoiceDialog(mContext);
                choiceDialog.setTitle("提示");
                choiceDialog.setContent("确定删除吗？");
                choiceDialog.getDialog(new ChoiceDialog.OnChoiceClicListener() {
                    @Override
                    public void onDetermineCilck() {
                        //确定删除的接口
                        DeleteConn.deleteNews(mContext, firstInfo.tid, new DeleteConn.OnDeleteListener() {
                            @Override
                            public void onDelete() {
                                // Removes the entry bound to this row, if still present, then
                                // refreshes the whole list.
                                mList.remove(firstInfo);
                                notifyDataSetChanged();
                                ToastUtil.showToast(mContext, "删除成功", Toast.LENGTH_LONG);

                            }
                        });

                        choiceDialog.dismiss();
                    }
                });
                choiceDialog.show();
            }
        });

        // Sends unlike when the post is liked and like otherwise. isLike and likeCount change only
        // in the success callbacks. For example, a liked post with 3 likes becomes unliked with 2,
        // and then all rows are rebound.
        holder.first_item_like.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                if (firstInfo.isLike) {
                    //取消点赞接口
                    ClickPraiseConn.disPraise(mContext, firstInfo.tid, new ClickPraiseConn.OnDisPraiseLinstener() {
                        @Override
                        public void onDisPraise() {
                            firstInfo.isLike = false;
                            firstInfo.likeCount--;
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    ClickPraiseConn.clickPraise(mContext, firstInfo.tid, new ClickPraiseConn.OnCilckPraiseLinstener() {
                        @Override
                        public void onCilckPraise() {
                            firstInfo.isLike = true;
                            firstInfo.likeCount++;
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        // Tapping the forwarded image opens the user page for this item's uid.
        holder.zhuan_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoUtils.gotoUserData(mContext,firstInfo.uid);

            }
        });

        // Collects the URL of every image in imageData, in order, and opens the photo viewer at
        // the tapped index. This position parameter is the grid index and hides the row position.
        holder.first_item_grid_list.setOnItemsClickListener(new NineGridlayout.OnItemsClickListener() {
            @Override
            public void onItemsClick( int position) {
                imageStr.clear();
                for (int i=0;i<firstInfo.imageData.size();i++){
                    imageStr.add(firstInfo.imageData.get(i).getUrl());
                }
                GotoUtils.gotolookPhotoDetails(mContext,imageStr,position);

            }
        });
        // A tap on the content reports the row position to the outside listener. When no listener
        // has been set, the tap does nothing.
        holder.first_item_content.setOnItemClickLinener(new ExpandTextView.OnItemClickLinener() {
            @Override
            public void onClick() {
                if (onItemClickLinener != null){
                    onItemClickLinener.onClick(mPosition);
                }
            }
        });
        return view;
    }

    /**
     * Holds the views found once per inflated row, so rebinding avoids repeated findViewById
     * calls. The object is stored as the row View's tag.
     */
    private static class ViewHolder {
        public TextView first_item_type;
        public NineGridlayout first_item_grid_list;
        public ExpandTextView first_item_content;
        public TextView first_item_company_type1;
        public TextView first_item_date;
        public TextView first_item_delete;
        public ImageView first_item_like;
        public TextView first_item_like_text;
        public ImageView first_item_message;
        public LinearLayout lienar_item_type;
        public LinearLayout item_my_release_line;
        public LinearLayout item_my_release;
        public TextView my_release_item_message_text;
        public TextView my_release_item_title;
        public LinearLayout linear_zhuan;
        public ImageView bi_image;
        public TextView first_item_zhuan_title;
        public ImageView zhuan_phone;
    }

    /**
     * Null until setOnItemClickLinener is called. The content tap handler checks for null before
     * using it.
     */
    private OnItemClickLinener onItemClickLinener;

    /**
     * Receives the adapter position of a row whose content was tapped.
     */
    public interface OnItemClickLinener {
        void onClick(int position);
    }

    public void setOnItemClickLinener(OnItemClickLinener onItemClickLinener) {
        this.onItemClickLinener = onItemClickLinener;
    }
}
