/*
 * Fills a grid with thumbnails for a list of LocalImage items. A last item that is not a local
 * image is drawn as an add tile while the list has at most imageSize entries. Each cell is sized
 * from the screen width and loads its picture from the item's file path or, once uploaded, from
 * its upload URL. Delete taps and taps on non-local cells go to the AddItemsClick listener, which
 * must be set before any tap. Taps on local thumbnails gather every image address and open
 * PhotoDetailsActivity through lookPhotoDetails.
 */
package com.zalriza.houe.ui.home.contact.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zalriza.houe.R;
import com.zalriza.houe.bean.LocalImage;
import com.zalriza.houe.ui.home.homeview.PhotoDetailsActivity;
import com.zalriza.houe.utils.DensityUtil;
import com.zalriza.houe.utils.PicassoUtils;

import java.util.ArrayList;

public class PhoneGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private ArrayList<LocalImage> localImages;	// 选择的图片的信息

    private int selectedPosition = -1;
    private int itemWidth = 170;
    public static final int ADD_PHOTO = 1;
    public static final int PREVIEW_PHOTO = 2;

    private AddItemsClick addItemsClick;
    /**
     * Upper bound on list size for treating the last non-local item as the add tile; 9 unless
     * setImageSize changes it.
     */
    private int imageSize = 9;

    public static interface AddItemsClick {
        void onItemsClick(int position);

        void onMaxItemClick(int position);
    }

    private ArrayList<String> imageStr = new ArrayList<>();
    private ArrayList<String> mLookimageStr = new ArrayList<>();

    public PhoneGridAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        int mScreenWidthPix = DensityUtil.getScreenWidthPix(context);

        // Four columns across the screen minus a 20dp margin, less 6px each; e.g. a 1080px screen
        // where 20dp is 60px gives (1080 - 60) / 4 - 6 = 249px.
        itemWidth = (mScreenWidthPix - DensityUtil.dp2px(context, 20 )) / 4 - 6;

    }

    /**
     * A null list keeps the current data but still refreshes; a non-null list is stored by
     * reference, so later changes by the caller show up on the next refresh.
     */
    public void setData(ArrayList<LocalImage> localImages) {
        if (localImages != null)
            this.localImages = localImages;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (localImages != null)
            return localImages.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return localImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_phone_image, parent, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.item_iv);
        final ImageView cancel = (ImageView) view.findViewById(R.id.item_phone_delete);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemWidth;
        imageView.setLayoutParams(layoutParams);
        final LocalImage imageItem = localImages.get(position);
        // Add tile case: with imageSize 9 and four items whose last is not local, position 3 shows
        // the add icon and hides the delete button; with ten items the same last item is drawn as
        // a normal thumbnail.
        if (position == localImages.size() - 1 && localImages.size() <= imageSize && !imageItem.isLocalImage) {
            imageView.setImageResource(R.drawable.iv_phone_add);
            cancel.setVisibility(View.GONE);

        } else {

            cancel.setVisibility(View.VISIBLE);

            // Items not yet uploaded are read from disk, so the path gets a file scheme prefix for
            // Picasso.
            if (!imageItem.isHasUpLoad()){
                String imageName = "file://" + imageItem.path;
                Picasso.with(context).load(imageName).into(imageView);
            }else {
                PicassoUtils.loadImage(context,imageItem.getUpLoadUrl(), imageView);
            }
        }

        final int index = position;
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (imageItem.isLocalImage)
                    addItemsClick.onItemsClick(index);
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Local images open the preview; any other item, such as the add tile, is reported
                // through onMaxItemClick.
                if (imageItem.isLocalImage){

                    imageStr.clear();
                    for (int i = 0; i <localImages.size() ; i++) {
                        LocalImage imageItem = localImages.get(i);
                        if (!imageItem.isHasUpLoad()){
                            String imageName = "file://" + imageItem.path;
                            imageStr.add(imageName);
                        }else {
                            imageStr.add(imageItem.getUpLoadUrl());
                        }
                    }
                    //如果是最后一个去掉
                    mLookimageStr.clear();
                    mLookimageStr.addAll(imageStr);
                    // Drops the last entry when it is the add tile. The list must hold at least one
                    // item here.
                    LocalImage lastItem = localImages.get(localImages.size() - 1);
                    if (localImages.size() <= imageSize && !lastItem.isLocalImage)
                        mLookimageStr.remove(imageStr.size()-1);
                    // The add tile can only be the last entry, so removing it leaves earlier
                    // indices unchanged and index still points at the tapped picture.
                    lookPhotoDetails(context, mLookimageStr, index);

                }else
                    addItemsClick.onMaxItemClick(index);
            }
        });
        return view;
    }

    //查看大图
    public static void lookPhotoDetails(Context context, ArrayList<String> articleImageAll, int position) {
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        Activity activity = (Activity) context;
        Intent intent = new Intent(context, PhotoDetailsActivity.class);
        intent.putExtra("imageAll", articleImageAll);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    public void setAddItemsClick(AddItemsClick clcik) {
        addItemsClick = clcik;
    }

    public void setImageSize(int mimageSize) {
        imageSize = mimageSize;
    }

}
