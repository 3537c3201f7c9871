/*
 * Backs a full-screen image gallery: each page is a zoomable PhotoView inflated from a layout and
 * filled from a URL list, and tapping the image finishes the hosting Activity. Both casts require
 * the context to be an Activity and the container to be a ViewPagerFixed.
 */
package com.zalriza.houe.ui.home.homeview;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalriza.houe.R;
import com.zalriza.houe.utils.PicassoUtils;

import io.rong.photoview.PhotoView;
import io.rong.photoview.PhotoViewAttacher;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    private Activity context;
    private LayoutInflater inflater;
    private ArrayList<String> imageAll;
    private int type;

    public ImagePagerAdapter(Context context, ArrayList<String> imageAll) {
        this.context = (Activity) context;
        this.imageAll = imageAll;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (imageAll == null) {
            return 0;
        } else {
            return imageAll.size();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping the
        // existing ones.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPagerFixed) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View converView = inflater.inflate(R.layout.image_details_items, view, false);
        PhotoView pv = (PhotoView) converView.findViewById(R.id.pv_image_details_items);

        String imageUrl = imageAll.get(position);

        // Only the empty string is skipped, which leaves that page blank.
        if (!"".equals(imageUrl)) {
            PicassoUtils.loadImage(context, imageUrl, pv);
        }


        pv.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                context.finish();
            }
        });

        ((ViewPagerFixed) view).addView(converView, 0);
        // Returns the page view itself, which isViewFromObject compares against and destroyItem
        // removes.
        return converView;
    }

    @Override
    public void finishUpdate(View arg0) {
    }

    /**
     * 设置 type
     *
     * @param type
     */
    public void setType(int type) {
        this.type = type;
    }

}
