package com.zalriza.houe.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.houe.R;
import com.zalriza.houe.bean.SplashImgBean;
import com.zalriza.houe.bean.SplashInfo;
import com.xiaweizi.cornerslibrary.CornersProperty;
import com.xiaweizi.cornerslibrary.RoundCornersTransformation;

public class PicassoUtils {
    /**
     * GlideDrawableImageViewTarget is given a maximum loop count of 1, so an animated GIF plays
     * once instead of repeating.
     */
    public static void loadGif(Context context, String url, ImageView iv) {
        Glide.with(context)
                .load(url)
                .into(new GlideDrawableImageViewTarget(iv, 1));
    }

    /**
     * 设置头像，可以是圆角
     *
     * @param context
     * @param urlTmp
     * @param placeHolderSrc
     * @param myImageView
     */
    public static void setImageForCircleImageView(Context context, String urlTmp, int placeHolderSrc, final ImageView myImageView) {

        String url = dealWithHeadUrl(urlTmp);

        // An empty path returns before Glide is called, so the view keeps whatever image it
        // already showed.
        if (url == null) return;

        // The cast requires an Activity context. A negative placeholder id selects
        // R.drawable.iv_image.
        Glide.with((Activity) context).load(url)
                .centerCrop()
                .dontAnimate()
                .placeholder(placeHolderSrc < 0 ? R.drawable.iv_image : placeHolderSrc)
                .into(myImageView);
    }


    /**
     * 加载图片
     */
    public static void loadImage(Context context, String url, ImageView iv) {

        // Any URL containing ".gif" anywhere, e.g. "a.gif?x=1", goes through loadGif with Glide's
        // default caching. Every other URL is cached with DiskCacheStrategy.ALL, which keeps both
        // the source and the transformed result.
        if (!TextUtils.isEmpty(url) && url.contains(".gif")) {
            loadGif(context, url, iv);
        } else {

            Glide.with(context)
                    .load(url).
                    diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);
        }


    }

    /**
     * 圆角图片加载
     */
    public static void loadImageRoundCorner(Context context, String url, ImageView iv) {
        // Center-crops first and then passes 4 to GlideRoundTransform; rounding before cropping
        // would let the crop cut the rounded corners away.
        Glide.with(context)
                .load(url)
                .transform(new CenterCrop(context),new GlideRoundTransform(context,4))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv);
    }

    /**
     * Same as loadImageRoundCorner, but shows placeHolder while loading.
     */
    public static void loadImageRoundCornerWithPlaceHolder(Context context, String url, int placeHolder, ImageView iv) {
        Glide.with(context)
                .load(url).placeholder(placeHolder)
                .transform(new CenterCrop(context),new GlideRoundTransform(context,4))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv);
    }


    /**
     * 顶部圆角图片加载
     */
    public static void loadImageTopRoundCorner(Context context, String url, ImageView imageview) {
        // The radius is 4dp converted to pixels through DensityUtil, and CornerType.TOP rounds
        // only the top corners.
        CornersProperty cp = new CornersProperty();
        cp.setCornersRadius(DensityUtil.dp2px(context, 4));
        cp.setCornersType(CornersProperty.CornerType.TOP);
        RoundCornersTransformation roundtransformation = new RoundCornersTransformation(context, cp);
        Glide.with(context)
                .load(url)
                .bitmapTransform(new CenterCrop(context), roundtransformation)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageview);
    }

    /**
     * 空实现，不加载图片
     */
    public static void loadImageError(Context context, String url, ImageView iv, int icon, int errorUrl) {

    }

    /**
     * 加载图片 头像
     */
    public static void headimg(Context context, String url, ImageView iv) {

        // Unlike setImageForCircleImageView, an empty URL is not skipped: null is handed to Glide.
        // Placeholder and error image are both iv_image, so the view still shows the default
        // avatar.
        String newUrl = dealWithHeadUrl(url);

        Glide.with(context)
                .load(newUrl).placeholder(R.drawable.iv_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.iv_image)
                .into(iv);
    }


    @Nullable
    private static String dealWithHeadUrl(String urlTmp) {

        // Returns null whenever Utils.isNotEmpty(urlTmp) is false, so every caller must cope with
        // null.
        if (!Utils.isNotEmpty(urlTmp)) return null;

        String url;

        if (urlTmp.contains("http://")) {
            url = urlTmp;

        } else if (urlTmp.contains("android")) {
            url = urlTmp;
        } else {
            url = CommonServerConstant.SERVER_IP_PORT + urlTmp;
        }

        return url;
    }

    /**
     * Uses the same prefixing rules as dealWithHeadUrl but has no empty check, so a null url
     * throws NullPointerException at contains.
     */
    public static String portraitHandleUrl(String url) {
        String newUrl;
        if (url.contains("http://")) {
            newUrl = url;

        } else if (url.contains("android")) {
            newUrl = url;
        } else {
            newUrl = CommonServerConstant.SERVER_IP_PORT + url;
        }

        return newUrl;
    }

    /**
     * 给SplashActivity开发的Glide加载图片，失败时回退到已保存的图片
     */
    public static void setImageViewForSplashActivity(final Context context,
                                                     final String url,
                                                     final ImageView imageView,
                                                     final int position,
                                                     final String placeHolderUrl) {

        // The custom target stores its Request under R.id.glide_tag_id instead of the plain view
        // tag, which leaves the plain tag free for other uses.
        Glide.with(context)
                .load(url)
                .fitCenter()
                .crossFade()
                .into(new ImageViewTarget<GlideDrawable>(imageView) {
                    @Override
                    protected void setResource(GlideDrawable resource) {

                        imageView.setImageDrawable(resource);

                    }

                    @Override
                    public void setRequest(Request request) {
                        imageView.setTag(R.id.glide_tag_id, request);
                    }

                    @Override
                    public Request getRequest() {
                        return (Request) imageView.getTag(R.id.glide_tag_id);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);

                        // On failure this consults the saved SplashImgBean and does nothing when
                        // its current URL is empty. If the failed url equals the saved current
                        // URL, it shows the last URL, or retries url when there is no last URL.
                        SplashImgBean sib = AccountUtil.getSplashImgBean(context);
                        if (sib != null && !TextUtils.isEmpty(sib.getmCurrentImgUrl())) { //当前保存的图片路径不为空

                            if (sib.getmCurrentImgUrl().equals(url)) { //本次网络请求的广告图片的网络路径与本地已经保存的广告图片路径一致

                                if (!TextUtils.isEmpty(sib.getmLastImgUrl())) { //判段上次保存的广告图片地址是否为空
                                    loadImage(context, sib.getmLastImgUrl(), imageView);
                                } else {
                                    loadImage(context, url, imageView);
                                }

                            } else { //本次网络请求的广告图片路径不一致

                                // When the URLs differ, the saved current URL moves into last, is
                                // shown, and url becomes the new current before the bean is
                                // persisted. Example: current A and failing B leave last A and
                                // current B, and A is displayed.
                                sib.setmLastImgUrl(sib.getmCurrentImgUrl());

                                if (!TextUtils.isEmpty(sib.getmLastImgUrl())) { //判段上次保存的广告图片地址是否为空
                                    loadImage(context, sib.getmLastImgUrl(), imageView);
                                    sib.setmCurrentImgUrl(url);
                                    AccountUtil.putSplashImgBeann(context, sib);
                                }
                            }

                        }
                    }
                });

    }

    /**
     * SplashActivity  开发的Glide加载图片 看到的  没有占位符
     */
    public static void setImageViewForSplashActivity(final Context context,
                                                     final String url,
                                                     final ImageView imageView
    ) {


        // Loads as a Bitmap into a SimpleTarget, so Glide does not manage the view; the bitmap is
        // set by hand and also saved to local storage.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                        if (resource == null) {
                            Toast.makeText(context, "未获取到图片数据", Toast.LENGTH_LONG).show();
                            return;
                        }

                        //请求成功 设置方法
                        imageView.setImageBitmap(resource);

                        //保存图片到本地
                        String local_path = SaveToLocalUtils.saveBitmap(context, resource);
                        // A SplashInfo must be put on the view under R.id.view_tag_id3 before
                        // loading; without it the saved local path is not recorded.
                        SplashInfo si = (SplashInfo) imageView.getTag(R.id.view_tag_id3);

                        if (!TextUtils.isEmpty(local_path) && si != null){

                            si.setLocal_path(local_path);
                            AccountUtil.putSplashInfoBean(context, si);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);


                        // On failure, shows the last locally saved splash image if a path was
                        // recorded.
                        SplashInfo si = AccountUtil.getSplashInfoBean(context);
                        if ( si != null &&  si.getLocal_path() != null ){
                            loadImage(context, si.getLocal_path(), imageView);
                        }

                    }
                });

    }


    /**
     * ListView联系人头像设置 看到的  没有占位符
     */
    public static void setImageViewInListView(final Object context,
                                              String urlTmp,
                                              final ImageView imageView) {

        // Loads only when context is an Activity; any other object leaves the view untouched. An
        // empty path reaches Glide as null.
        String url = dealWithHeadUrl(urlTmp);

        if (context instanceof Activity) {

            Glide.with((Activity) context)
                    .load(url)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                            //请求成功 设置方法
                            imageView.setImageBitmap(resource);


                        }
                    });
        }

    }


    /**
     * ListView图片设置 有错误图
     */
    public static void setImageViewInListView(final Object context,
                                              String urlTmp,
                                              final ImageView imageView,
                                              final int defaultImg,
                                              final int position) {

        // Unlike the three-argument overload, context is cast to Activity without a check.
        String url = dealWithHeadUrl(urlTmp);

        // A negative defaultImg selects iv_image as the error image.
        Glide.with((Activity) context)
                .load(url)
                .centerCrop()
                .crossFade()
                .error(defaultImg < 0 ? R.drawable.iv_image : defaultImg)
                .into(new ImageViewTarget<GlideDrawable>(imageView) {

                    @Override
                    protected void setResource(GlideDrawable resource) {


                        if (resource != null) {
                            int width = resource.getBounds().width();
                        }

                        imageView.setImageDrawable(resource);

                    }

                    @Override
                    public void setRequest(Request request) {
                        //判断是否加载的图片还是显示之前位置的
                        imageView.setTag(position);
                        // The plain tag holds the row position so adapters can compare it, while
                        // the Request sits under R.id.glide_tag_id so the two do not overwrite
                        // each other. getRequest reads it back from there, which lets Glide cancel
                        // the old request when the view is reused.
                        imageView.setTag(R.id.glide_tag_id, request);
                    }

                    @Override
                    public Request getRequest() {
                        return (Request) imageView.getTag(R.id.glide_tag_id);
                    }


                });


    }


}
