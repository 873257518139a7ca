/*
 * Checks that tapping a picture in the example's selected-pictures strip opens PhotoActivity on
 * that picture. It also checks that paging shows the other pictures unstretched and that a tap
 * closes the viewer. Pictures are wrapped in ImageItem by hand, the same way the album hands them
 * back. Pages are read through the adapter's view list via photo.
 */
package cn.gardelin.tools.album;

import com.jimiws.gtq.MainLooper;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;

import cn.gardelin.example.ControlsActivity;
import cn.gardelin.tools.album.view.AlbumSelectedView;
import cn.gardelin.tools.album.view.PhotoView;

import com.jimiws.gtq.DevicePictures;
import com.jimiws.gtq.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoActivityTest {

    @After
    public void destroyScreens() {
        new AlbumActivityTest().destroyScreens();
    }

    /** Job: in the library's example, a selected picture tapped opens the viewer on it, and it pages through the others. */
    @Test
    public void theExamplesTappedSelectedPictureOpensAndPagesOn() throws Exception {
        ArrayList<ImageItem> images = new ArrayList<>();
        for (String path : DevicePictures.put(RuntimeEnvironment.getApplication(), 3, "Camera")) {
            ImageItem image = new ImageItem();
            image.setPath(path);
            images.add(image);
        }
        ControlsActivity example = AlbumActivityTest.open(ControlsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ControlsActivity.class).putExtra("page", "dialogs"));
        AlbumSelectedView selected = example.findViewById(R.id.mAlbumView);
        selected.appendImages(images); // as the album hands them back
        // Tapping the second picture must open the viewer at index 1.
        selected.getChildAt(1).findViewById(R.id.mDraweeView).performClick();
        PhotoActivity activity = AlbumActivityTest.follow(example, PhotoActivity.class);
        // The pager is the first child inside the mViewPager container, not that view itself.
        ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(R.id.mViewPager)).getChildAt(0);
        assertEquals(1, pager.getCurrentItem());

        pager.setCurrentItem(2);
        PicturePagerAdapter adapter = (PicturePagerAdapter) pager.getAdapter();
        // Waits until page 2's picture has been decoded into its view.
        MainLooper.until("the picture", () -> photo(adapter, 2).getDrawable() != null);
        assertEquals(2, pager.getCurrentItem());
        Bitmap shown = ((BitmapDrawable) photo(adapter, 2).getDrawable()).getBitmap();
        // Sampling one pixel checks that the expected picture's content reached the view.
        assertEquals(0xFF43A047, shown.getPixel(10, 10));
        // The width-to-height ratio must be about 1.33 (200/150), within 0.02; a bitmap scaled
        // unevenly to fill the page fails this.
        assertEquals(200f / 150f, (float) shown.getWidth() / shown.getHeight(), 0.02f); // not stretched

        PhotoView photo = photo(adapter, 2);
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
        // A down and an up at the centre, 50 ms apart, make a single tap. Idling the looper for
        // 500 ms lets delayed tap handling run before the test checks that the activity is
        // finishing.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }

    /**
     * Looks up a page's PhotoView in the adapter's view list by page index.
     */
    static PhotoView photo(PicturePagerAdapter adapter, int page) {
        return adapter.getViews().get(page).findViewById(R.id.mPhotoDraweeView);
    }
}
