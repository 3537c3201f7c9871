/*
 * Stand-in for cornerslibrary's CornersProperty (com.xiaweizi.cornerslibrary), which no registry
 * serves: the radius and which corners RoundCornersTransformation rounds.
 */
package com.xiaweizi.cornerslibrary;

public class CornersProperty {

    public enum CornerType {
        ALL, TOP
    }

    private int mCornersRadius;
    private CornerType mCornersType = CornerType.ALL;

    public void setCornersRadius(int cornersRadius) {
        mCornersRadius = cornersRadius;
    }

    public void setCornersType(CornerType cornersType) {
        mCornersType = cornersType;
    }

    public int getCornersRadius() {
        return mCornersRadius;
    }

    public CornerType getCornersType() {
        return mCornersType;
    }
}
