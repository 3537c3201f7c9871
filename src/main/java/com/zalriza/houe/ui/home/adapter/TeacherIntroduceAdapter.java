/*
 * Binds IntroduceContent items as rows holding an optional text block and an optional image,
 * hiding whichever part the item lacks. The constructor reads the screen width once and derives an
 * image height from it. convert then decides visibility for each row from the item's strings.
 */
package com.zalriza.houe.ui.home.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalriza.common.utils.ScreenUtil;
import com.zalriza.houe.R;
import com.zalriza.houe.bean.IntroduceContent;
import com.zalriza.houe.utils.DensityUtil;
import com.zalriza.houe.utils.PicassoUtils;

import java.util.List;

public class TeacherIntroduceAdapter extends BaseQuickAdapter<IntroduceContent, BaseViewHolder> {
    private int mScreenWidth = 0;
    private int mImageWidth = 0;
    private int mImageHeight = 0;

    public TeacherIntroduceAdapter(Context context, int layoutResId, @Nullable List<IntroduceContent> datas) {
        // The layoutResId argument is ignored, so rows always inflate item_teacher_introduce.
        super(R.layout.item_teacher_introduce, datas);

        this.mContext = context;

        mScreenWidth = ScreenUtil.getScreenWidth(context);
        // Three quarters of the screen width less 20 dp; e.g. a 1080 px screen with 20 dp as 60 px
        // gives (1020 * 3) / 4 = 765.
        mImageHeight = ((mScreenWidth - DensityUtil.dp2px(context, 20)) * 3) / 4;
    }

    @Override
    public void setNewData(@Nullable List<IntroduceContent> data) {
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntroduceContent item) {

        // A null item leaves the recycled row as it was last bound.
        if (item != null) {
            if ( !TextUtils.isEmpty(item.getContent())) {
                helper.setVisible(R.id.child_title, true);
                helper.setText(R.id.child_title, item.getContent());
            } else {
                helper.setVisible(R.id.child_title, false);
            }

            if (!TextUtils.isEmpty(item.getContent_image())) {
                helper.setVisible(R.id.child_image, true);
                PicassoUtils.setImageViewInListView(mContext, item.getContent_image(), (ImageView) helper.getView(R.id.child_image));
            } else {
                helper.setVisible(R.id.child_image, false);
            }
        }


    }
}
