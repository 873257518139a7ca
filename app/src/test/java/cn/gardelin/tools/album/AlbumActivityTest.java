/*
 * Drives the photo picker screens under Robolectric, using pictures that DevicePictures writes to
 * the device. Each test opens an album, waits for its grid and ticks cells. It then follows the
 * started intent into the folder list or the preview and hands the preview's result back to the
 * album by hand. The helpers open, openAlbum, check and follow are static so the crop and viewer
 * tests reuse them. Every screen they open is queued in opened and torn down after each test.
 * Assertions read both the visible views and the static lists AlbumActivity.photos and
 * selectedPhotos.
 */
package cn.gardelin.tools.album;

import com.jimiws.gtq.MainLooper;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jimiws.gtq.DevicePictures;
import com.jimiws.gtq.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlbumActivityTest {

    /** The screens a test opened; destroyed after it, as the system does once they finish. */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Takes every recorded screen through pause, stop and destroy. The list is cleared afterwards
     * because it is static and shared with the other test classes, which reach this method through
     * a throwaway instance.
     */
    @After
    public void destroyScreens() {
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        opened.clear();
    }

    /**
     * setup takes the activity through create, start and resume before it is returned. The
     * controller is recorded so destroyScreens can finish the screen later.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Opens an album that allows at most max checked photos. Pictures load asynchronously, so it
     * waits until the grid has laid out at least one cell; the label names what was awaited.
     */
    static AlbumActivity openAlbum(int max) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)
                .putExtra(AlbumActivity.EXTRA_MAX_NUMBER_PHOTO, max);
        AlbumActivity album = open(AlbumActivity.class, intent);
        GridView grid = album.findViewById(R.id.mGridView);
        MainLooper.until("the pictures", () -> grid.getChildCount() > 0);
        return album;
    }

    /**
     * position is a child index of the grid, so it only equals the adapter position while the grid
     * sits at the top. Running the looper afterwards lets posted updates such as the counter and
     * the numbering take effect before assertions.
     */
    static void check(AlbumActivity album, int position) throws Exception {
        GridView grid = album.findViewById(R.id.mGridView);
        grid.getChildAt(position).findViewById(R.id.mCheckLayout).performClick();
        MainLooper.runFor(20);
    }

    /**
     * Stands in for the system launching the next screen: takes the intent that from started last,
     * asserts it targets type and opens type with it. If nothing was started, next is null and the
     * test fails.
     */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    @Test
    public void picksPhotosFromAFolderThroughThePreview() throws Exception {
        // paths lists the files in creation order. The grid shows them newest first, so
        // paths.get(2) is the first cell of the Camera folder.
        List<String> paths = DevicePictures.put(RuntimeEnvironment.getApplication(), 3, "Camera", "Screenshots");
        AlbumActivity album = openAlbum(2);
        // Before a folder is picked, the album shows its recent-additions view.
        assertEquals("最近添加", ((TextView) album.findViewById(R.id.mTvTitle)).getText().toString());

        // On the album, the back button leads to the folder list instead of closing; follow
        // asserts this.
        album.findViewById(R.id.mBtnBack).performClick();
        AlbumDirListActivity dirs = follow(album, AlbumDirListActivity.class);
        ListView list = dirs.findViewById(R.id.mListView);
        // Waiting for more than one row guarantees row 1 exists. Picking it switches the same
        // album instance in place, so that album's grid is read next.
        MainLooper.until("the folders", () -> list.getChildCount() > 1);
        list.getChildAt(1).findViewById(R.id.mClickLayout).performClick(); // 相机胶卷
        GridView grid = album.findViewById(R.id.mGridView);
        // Waits on the adapter count, not the child count, because the grid already had children
        // from the recent view.
        MainLooper.until("the folder's pictures", () -> grid.getAdapter().getCount() == 3);
        assertEquals("相机胶卷", ((TextView) album.findViewById(R.id.mTvTitle)).getText().toString());

        // Ticks cells 0 and 2, which reaches the maximum of 2 set above, so the finish button
        // shows the count 2.
        check(album, 0);
        check(album, 2);
        assertEquals("完成(2)", ((TextView) album.findViewById(R.id.mBtnFinish)).getText().toString());

        album.findViewById(R.id.mTvPreview).performClick();
        AlbumPreviewActivity preview = follow(album, AlbumPreviewActivity.class);
        preview.findViewById(R.id.mBtnFinish).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // The preview's result is delivered to the album manually. The album then finishes with
        // RESULT_OK and puts the selection in the images extra.
        shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);

        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        @SuppressWarnings("unchecked")
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) shadowOf(album).getResultIntent().getSerializableExtra("images");
        // newest first: the grid shows Camera_2, Camera_1, Camera_0
        assertEquals(paths.get(2), images.get(0).getPath());
        // The order of the returned selection matches the order of the clicks: cell 0
        // (paths.get(2)) first, then cell 2 (paths.get(0)).
        assertEquals(paths.get(0), images.get(1).getPath());
        assertEquals(2, images.get(1).getType());
    }

    @Test
    public void checkingPastTheMaximumIsRefused() throws Exception {
        DevicePictures.put(RuntimeEnvironment.getApplication(), 3, "Camera");
        AlbumActivity album = openAlbum(1);
        check(album, 0);
        check(album, 1);
        assertEquals("你最多只能选择1张照片", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AlbumActivity.selectedPhotos.size());
        assertTrue(AlbumActivity.photos.get(0).isEnabled());
        assertTrue(!AlbumActivity.photos.get(1).isEnabled());
    }

    @Test
    public void uncheckingInThePreviewDropsThePhotoAndRenumbersTheRest() throws Exception {
        DevicePictures.put(RuntimeEnvironment.getApplication(), 3, "Camera");
        AlbumActivity album = openAlbum(3);
        check(album, 0);
        check(album, 1);
        GridView grid = album.findViewById(R.id.mGridView);
        grid.getChildAt(0).findViewById(R.id.mDraweeView).performClick();
        AlbumPreviewActivity preview = follow(album, AlbumPreviewActivity.class);
        preview.findViewById(R.id.mCheckLayout).performClick();
        preview.findViewById(R.id.mBtnBack).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(preview).getResultCode());
        shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        MainLooper.runFor(20);

        assertEquals(1, AlbumActivity.selectedPhotos.size());
        assertEquals("1", ((TextView) grid.getChildAt(1).findViewById(R.id.mTvNumber)).getText().toString());
        assertEquals("完成(1)", ((TextView) album.findViewById(R.id.mBtnFinish)).getText().toString());
    }

    @Test
    public void recheckingInThePreviewOfAFullSelectionIsAllowed() throws Exception {
        DevicePictures.put(RuntimeEnvironment.getApplication(), 3, "Camera");
        AlbumActivity album = openAlbum(2);
        check(album, 0);
        check(album, 1);
        album.findViewById(R.id.mTvPreview).performClick();
        AlbumPreviewActivity preview = follow(album, AlbumPreviewActivity.class);
        preview.findViewById(R.id.mCheckLayout).performClick();
        preview.findViewById(R.id.mCheckLayout).performClick();
        assertTrue(((CheckBox) preview.findViewById(R.id.mCheckBox)).isChecked());
        assertEquals("完成(2)", ((TextView) preview.findViewById(R.id.mBtnFinish)).getText().toString());
    }

    @Test
    public void aPictureDeletedBeforeItsPreviewShowsThePreview() throws Exception {
        List<String> paths = DevicePictures.put(RuntimeEnvironment.getApplication(), 3, "Camera");
        AlbumActivity album = openAlbum(3);
        new File(paths.get(2)).delete(); // the grid's first
        ((GridView) album.findViewById(R.id.mGridView)).getChildAt(0).findViewById(R.id.mDraweeView).performClick();
        AlbumPreviewActivity preview = follow(album, AlbumPreviewActivity.class);
        MainLooper.runFor(20);
        assertEquals(3, ((ViewPager) preview.findViewById(R.id.mViewPager)).getChildCount());
    }

    @Test
    public void picturesWhoseFilesAreGoneAreNotListed() throws Exception {
        List<String> paths = DevicePictures.put(RuntimeEnvironment.getApplication(), 3, "Camera");
        new File(paths.get(1)).delete();
        openAlbum(9);
        assertEquals(2, AlbumActivity.photos.size());
        assertEquals(paths.get(2), AlbumActivity.photos.get(0).getPath());
        assertEquals(paths.get(0), AlbumActivity.photos.get(1).getPath());
    }
}
