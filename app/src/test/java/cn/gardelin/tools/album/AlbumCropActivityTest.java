/*
 * Checks the crop flow end to end. The example's crop button starts AlbumCropActivity for a
 * result, and a grid tap there starts the platform crop intent. cropApp plays the part of that
 * external app by writing the output file. Results are then passed back by hand, first to the crop
 * screen and then to the example. Screens are opened through AlbumActivityTest.open, so teardown
 * goes through that class's shared list.
 */
package cn.gardelin.tools.album;

import com.jimiws.gtq.MainLooper;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jimiws.gtq.DevicePictures;
import com.jimiws.gtq.R;

import cn.gardelin.example.ControlsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlbumCropActivityTest {

    @After
    public void destroyScreens() {
        // The new instance only gives access to the method; the screens live in
        // AlbumActivityTest's static list.
        new AlbumActivityTest().destroyScreens();
    }

    /** The device's crop app: cuts the asked aspect out of the picture and writes it at the asked size. */
    static void cropApp(Intent crop) throws Exception {
        Bitmap source;
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(crop.getData())) {
            source = BitmapFactory.decodeStream(in);
        }
        // Missing aspect extras default to 1:1. The cut is the widest region of that aspect that
        // fits. For a source 200 wide and 150 high with aspect 3:2: w = min(200, 150*3/2 = 225) =
        // 200, and h = 200*2/3 = 133 in integer arithmetic.
        int ax = crop.getIntExtra("aspectX", 1), ay = crop.getIntExtra("aspectY", 1);
        int w = Math.min(source.getWidth(), source.getHeight() * ax / ay), h = w * ay / ax;
        Bitmap cut = Bitmap.createBitmap(source, 0, 0, w, h);
        // Scales to exactly outputX by outputY, because the asked size is what the test checks.
        Bitmap out = Bitmap.createScaledBitmap(cut, crop.getIntExtra("outputX", 0), crop.getIntExtra("outputY", 0), true);
        Uri output = crop.getParcelableExtra("output");
        // Writes to the path of the output Uri, so this only works when that Uri names a local
        // file.
        try (OutputStream stream = new FileOutputStream(output.getPath())) {
            out.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
    }

    /** Job: the library's example's crop button returns a picture of the size the example asks for. */
    @Test
    public void theExampleGetsTheCroppedPictureAtTheAskedSize() throws Exception {
        DevicePictures.put(RuntimeEnvironment.getApplication(), 2, "Camera");
        ControlsActivity example = AlbumActivityTest.open(ControlsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ControlsActivity.class).putExtra("page", "dialogs"));
        example.findViewById(R.id.mBtnCrop).performClick();
        // The example asked for a result. Its request intent opens the crop screen here and is
        // reused later to deliver that screen's result back to the example.
        Intent toCrop = shadowOf(example).getNextStartedActivityForResult().intent;
        AlbumCropActivity activity = AlbumActivityTest.open(AlbumCropActivity.class, toCrop);
        GridView grid = activity.findViewById(R.id.mGridView);
        MainLooper.until("the pictures", () -> grid.getChildCount() > 0);

        grid.getChildAt(0).findViewById(R.id.mDraweeView).performClick();
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        cropApp(crop);
        // The data intent passed back is null because cropApp has already written the output file.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Forwards the crop screen's result intent to the example, which then shows the cropped
        // picture.
        shadowOf(example).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(activity).getResultIntent());

        Bitmap shown = ((BitmapDrawable) ((ImageView) example.findViewById(R.id.mIvCrop)).getDrawable()).getBitmap();
        // 300 by 200 is the size the example asks for, and its status text repeats it.
        assertEquals(300, shown.getWidth());
        assertEquals(200, shown.getHeight());
        assertEquals("裁剪：300×200", ((TextView) example.findViewById(R.id.mTvStatus)).getText().toString());
    }
}
