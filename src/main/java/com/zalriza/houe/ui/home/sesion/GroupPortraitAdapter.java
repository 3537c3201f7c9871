/*
 * Binds group portrait thumbnails into a RecyclerView, with each image sized by how many items the
 * adapter holds. Each image is loaded from the URI in its GroupPortraitInfo, or shown as the
 * default group picture when that URI is empty.
 */
package com.zalriza.houe.ui.home.sesion;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zalriza.houe.R;
import com.zalriza.houe.base.adapter.BaseRecycleAdapter;
import com.zalriza.houe.utils.DensityUtil;
import com.zalriza.houe.utils.PicassoUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class GroupPortraitAdapter extends BaseRecycleAdapter<GroupPortraitInfo>{
    public GroupPortraitAdapter(int layoutResId, List<GroupPortraitInfo> data, Activity activity, RecyclerView rv) {
        super(layoutResId, data, activity, rv);
    }

    @Override
    protected void bindViewConvert(BaseViewHolder helper, GroupPortraitInfo item) {
        if(helper!=null && item!=null){
            CircleImageView portrait_img = helper.getView(R.id.portrait_img);
            View portrait_layout = helper.getView(R.id.portrait_layout);
            LinearLayout.LayoutParams portrait_img_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams portrait_layout_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if(getData()!=null && getData().size()>2){
                portrait_layout_params.width = DensityUtil.dp2px(getActivity(),15.3f);
                portrait_layout_params.height = DensityUtil.dp2px(getActivity(),15.3f);
                portrait_img_params.width = DensityUtil.dp2px(getActivity(),13.3f);
                portrait_img_params.height = DensityUtil.dp2px(getActivity(),13.3f);
            }else if(getData()!=null && getData().size()==2){
                portrait_layout_params.width = DensityUtil.dp2px(getActivity(),23f);
                portrait_layout_params.height = DensityUtil.dp2px(getActivity(),23f);
                portrait_img_params.width = DensityUtil.dp2px(getActivity(),21f);
                portrait_img_params.height = DensityUtil.dp2px(getActivity(),21f);
            }else{
                portrait_img_params.width = DensityUtil.dp2px(getActivity(),48f);
                portrait_img_params.height = DensityUtil.dp2px(getActivity(),48f);
            }
            portrait_layout.setLayoutParams(portrait_layout_params);
            portrait_img.setLayoutParams(portrait_img_params);
            String imgUri = item.getImaUri();
            // A null or empty URI shows the bundled default group portrait instead of calling
            // PicassoUtils.
            if (!TextUtils.isEmpty(imgUri)) {
                PicassoUtils.headimg(getActivity(),imgUri,portrait_img);
            } else {
                portrait_img.setImageResource(R.drawable.rc_default_group_portrait);
            }
        }
    }
}
