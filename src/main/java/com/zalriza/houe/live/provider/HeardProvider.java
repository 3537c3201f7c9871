/*
 * Supplies bitmaps to a DivergeViewSecond by choosing one at random from its own list, ignoring
 * the obj argument.
 */
package com.zalriza.houe.live.provider;

import android.graphics.Bitmap;

import com.zalriza.houe.live.view.DivergeViewSecond;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HeardProvider implements DivergeViewSecond.DivergeViewProvider
{
    private List<Bitmap> mHeardList = new ArrayList<>();
    public HeardProvider()
    {


    }


    @Override
    public Bitmap getBitmap( Object obj)
    {

        // Each call builds a new Random; three entries give index 0, 1 or 2, while a null or empty
        // list returns null.
        return mHeardList == null || mHeardList.isEmpty() ? null : mHeardList.get(new Random().nextInt(mHeardList.size())) ;
    }


}
