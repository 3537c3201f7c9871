/*
 * Lays out up to nine image thumbnails in square cells of one shared size. setImagesData replaces
 * the children, picks mColumns and mRows from the image count and starts loading each image.
 * onMeasure and onLayout then size and place the children from those two fields, so the fields
 * must match the current children. Taps report the image's index through OnItemsClickListener.
 */
package com.zalriza.houe.ui.home.homeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalriza.houe.base.ArticleImage;
import com.zalriza.houe.utils.PicassoUtils;

import java.util.ArrayList;

/**
 * 九宫格图片：最多 9 张，一张时显示大图，四张时 2×2，其余每行 3 张
 */
public class NineGridlayout extends ViewGroup {

    private static final int MAX_COUNT = 9;

    /**
     * 4 dp between cells, both across and down.
     */
    private int mGap;
    private int mColumns;
    private int mRows;
    private OnItemsClickListener mOnItemsClickListener;

    public interface OnItemsClickListener {
        void onItemsClick(int position);
    }

    public NineGridlayout(Context context) {
        super(context);
        init(context);
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mGap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnItemsClickListener(OnItemsClickListener listener) {
        this.mOnItemsClickListener = listener;
    }

    public void setImagesData(ArrayList<ArticleImage> imagesData) {
        removeAllViews();
        // No images leaves no children, which onMeasure turns into a height of 0.
        if (imagesData == null || imagesData.size() == 0) {
            requestLayout();
            return;
        }
        // Images past the ninth are ignored.
        int count = Math.min(imagesData.size(), MAX_COUNT);
        if (count == 4) {
            mColumns = 2;
        } else if (count == 1) {
            mColumns = 1;
        } else {
            mColumns = 3;
        }
        // Rows are the count divided by columns, rounded up. 5 images in 3 columns give 2 rows; 4
        // images in 2 columns give 2 rows.
        mRows = (count + mColumns - 1) / mColumns;
        for (int i = 0; i < count; i++) {
            // Copied into a final local so each click listener reports its own index.
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemsClickListener != null) {
                        mOnItemsClickListener.onItemsClick(position);
                    }
                }
            });
            addView(imageView);
            // Loading fills each view later. The cell size comes from layout, not from the image.
            PicassoUtils.loadImage(getContext(), imagesData.get(i).getUrl(), imageView);
        }
        requestLayout();
    }

    private int getCellSize(int totalWidth) {
        if (mColumns == 1) {
            // 单张图占三分之二宽
            return totalWidth * 2 / 3;
        }
        // Every multi-image case uses a third of the width, so the 2×2 grid leaves the right-hand
        // third empty. For example, 308 px and a 4 px gap give (308 − 8) / 3 = 100 px cells.
        return (totalWidth - mGap * 2) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int totalWidth = width - getPaddingLeft() - getPaddingRight();
        int height = 0;
        // The height spec is ignored. Height comes only from rows and cell size, and it is 0 when
        // there are no children or no width.
        if (getChildCount() > 0 && totalWidth > 0) {
            int cell = getCellSize(totalWidth);
            int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(spec, spec);
            }
            // For example, 5 images in 100 px cells give 2 × 100 + 1 × 4 = 204 px, plus top and
            // bottom padding.
            height = cell * mRows + mGap * (mRows - 1) + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int totalWidth = r - l - getPaddingLeft() - getPaddingRight();
        if (getChildCount() == 0 || totalWidth <= 0) {
            return;
        }
        int cell = getCellSize(totalWidth);
        for (int i = 0; i < getChildCount(); i++) {
            // Children fill row by row. With 3 columns, index 4 lands at row 1, column 1, which is
            // left 104 and top 104 for 100 px cells and a 4 px gap.
            int row = i / mColumns;
            int column = i % mColumns;
            int left = getPaddingLeft() + column * (cell + mGap);
            int top = getPaddingTop() + row * (cell + mGap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
