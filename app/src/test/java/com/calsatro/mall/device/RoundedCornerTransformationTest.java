/*
 * Checks that RoundedCornerTransformation, asked for a 50×50 target, turns a 100×200 portrait
 * bitmap into a 100×100 square. It keeps the source width of 100 rather than scaling down to the
 * target's 50, and crops the height to match.
 */
package com.calsatro.mall.device;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RoundedCornerTransformationTest {

    @Test
    public void aSquareTargetCropsAPortraitPictureToItsWidth() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap portrait = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        Bitmap square = new RoundedCornerTransformation(context, 10f)
                .transform(context, BitmapResource.obtain(portrait, Glide.get(context).getBitmapPool()), 50, 50).get();
        assertEquals(100, square.getWidth());
        assertEquals(100, square.getHeight());
    }
}
