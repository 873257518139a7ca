/*
 * Lets the user pick one image from device albums and crop it with an external crop activity,
 * returning the cropped Bitmap. Folder scanning, folder switching through AlbumDirListActivity
 * broadcasts and the grid work as in AlbumActivity, but with a single-tap ImageGridAdapter and no
 * selection list. A tap converts the image path to a Uri and calls startCrop. startCrop prepares a
 * fixed output file, stores its Uri in cropOutputUri and launches the crop intent.
 * onActivityResult then decodes that file and finishes. The crop shape and size come from the
 * launching intent's extras.
 */
package cn.gardelin.tools.album;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gardelin.R;
import cn.gardelin.tools.album.task.AlbumScanTask;
import cn.gardelin.util.CommonUtils;
import cn.gardelin.util.DensityUtils;
import cn.gardelin.util.FileUtils;
import cn.gardelin.util.UriUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 图片裁剪
 * */
public class AlbumCropActivity extends Activity {
    /**
     * Request code for the external crop activity. onActivityResult treats any other request code,
     * or a non-OK result, as a cancel.
     */
    public static final int REQUEST_CODE_CROP = 10020;
    /** 点击目录 */
    public static final String CMD_CHANGE_DIR = "album.cmd.change.dir";
    /**
     * These values match AlbumActivity's constants, which AlbumDirListActivity uses when
     * broadcasting, so its commands reach this screen as well.
     */
    public static final String CMD_CLOSE = "album.cmd.close";
    public static final String ACTION_RECEIVER = "cn.gardelin.ablum.receiver.action";
    private static final String CAMERA_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera";
    // 裁剪宽高比
    public static final String EXTRA_ASPECT_X = "aspectX";
    public static final String EXTRA_ASPECT_Y = "aspectY";
    // 裁剪宽高
    public static final String EXTRA_OUTPUT_X = "outputX";
    public static final String EXTRA_OUTPUT_Y = "outputY";
    private Context context = this;
    private Button backButton;//返回用户选择相册目录
    private TextView titleView;//相册名称
    private TextView cancelView;//取消
    private GridView gridView;//相册网格列表
    private ImageGridAdapter adapter;//相册列表适配器
    public ArrayList<AlbumFolder> dirs;//相册目录列表
    /**
     * An instance list here, unlike AlbumActivity's static one. It is rebuilt from the current
     * folder on each scan result or folder switch.
     */
    public ArrayList<ImageItem> photos = new ArrayList<>();
    private AlbumFolder currentDir;//当前相册
    // 裁剪结果
    private Uri cropOutputUri;
    // 裁剪宽高比
    private int aspectX = 1;
    private int aspectY = 1;
    // 裁剪宽高
    private int outputX = 200;
    private int outputY = 200;
    private CommandReceiver receiver = new CommandReceiver();//广播接收器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_crop);
        initViews();
    }

    private void initViews() {
        IntentFilter filter = new IntentFilter(ACTION_RECEIVER);
        // Registered before scanning so folder commands can arrive at any time; onDestroy
        // unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        // Each extra falls back to the field's default: a 1:1 ratio and a 200 by 200 pixel output
        // when the caller omits them.
        aspectX = getIntent().getIntExtra(AlbumCropActivity.EXTRA_ASPECT_X, 1);
        aspectY = getIntent().getIntExtra(AlbumCropActivity.EXTRA_ASPECT_Y, 1);
        outputX = getIntent().getIntExtra(AlbumCropActivity.EXTRA_OUTPUT_X, 200);
        outputY = getIntent().getIntExtra(AlbumCropActivity.EXTRA_OUTPUT_Y, 200);
        backButton = findViewById(R.id.mBtnBack);
        titleView = findViewById(R.id.mTvTitle);
        cancelView = findViewById(R.id.mTvCancel);
        gridView = findViewById(R.id.mGridView);
        Drawable backDrawable = ContextCompat.getDrawable(context, R.drawable.icon_album_back_white);
        backDrawable.setBounds(0, 0, DensityUtils.dp2px(context, 11.52f), DensityUtils.dp2px(context, 19.2f));
        backButton.setCompoundDrawables(backDrawable, null, null, null);
        adapter = new ImageGridAdapter(context, photos, new PhotoClickListener());
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        backButton.setOnClickListener(new ClickListener());
        cancelView.setOnClickListener(new ClickListener());
        //加载相册目录
        loadDirs();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Decoding happens only after a successful crop with a prepared output Uri. Any other
        // request code or result finishes with RESULT_CANCELED and no data.
        if (requestCode == REQUEST_CODE_CROP && resultCode == RESULT_OK) {
            if (cropOutputUri != null) {
                Bitmap photoBitmap = null;
                try {
                    // The crop app writes its result to cropOutputUri, so the Bitmap is decoded
                    // from that file rather than taken from the returned intent.
                    photoBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(cropOutputUri));
                } catch (FileNotFoundException e) {
                    Toast.makeText(context, "裁剪失败", Toast.LENGTH_LONG).show();
                }
                finishWithResult(RESULT_OK, photoBitmap);
            }
        } else {
            finishWithResult(RESULT_CANCELED);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    /**
     * 裁剪
     */
    private void startCrop(Uri uri) {
		// Any exception while preparing the file or launching the crop ends the screen without
		// calling setResult, which the caller receives as RESULT_CANCELED.
		try {
			// 判断是否有SD卡
			if (FileUtils.isExternalStorageMounted()) {
				// 设置保存路径
				String baseDir = FileUtils.getSdCardPath() + "/KTXH/images";
				File fbaseDir = new File(baseDir);
				if (!fbaseDir.exists()) {
					fbaseDir.mkdirs();
				}
				// Every crop is pointed at the same header.jpg under this folder, so each result
				// replaces the previous one.
				File currentFile = new File(fbaseDir.getAbsolutePath()
						+ "/header.jpg");
				if (!currentFile.exists()) {
                    currentFile.delete();
					currentFile.createNewFile();
				}
				cropOutputUri = Uri.parse("file:///" + currentFile.getAbsolutePath());
                Intent intent = new Intent("com.android.camera.action.CROP");
                // On Android 7.0 and later, the crop app is given read and write access to the
                // Uris carried by the intent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intent.setDataAndType(uri, "image/*");
                // These extras follow the crop intent convention: "crop" enables cropping, "scale"
                // allows scaling, "output" names the file to write, and "outputFormat" asks for
                // JPEG.
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", aspectX);//裁剪宽高比
                intent.putExtra("aspectY", aspectY);
                intent.putExtra("outputX", outputX);//裁剪宽高
                intent.putExtra("outputY", outputY);
                intent.putExtra("scale", true);
                intent.putExtra("noFaceDetection", true);//关闭人脸检测
                intent.putExtra("output", cropOutputUri);//保存裁剪之后图片
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                startActivityForResult(intent, REQUEST_CODE_CROP);
			} else {
				// Without mounted external storage there is nowhere to write the crop, so the
				// screen closes after the toast.
				Toast.makeText(context, "没有SD卡,无法进行操作", Toast.LENGTH_LONG).show();
				finish();
			}
		} catch (Exception e) {
			finish();
		}
    }


    /**
     * 加载相册目录
     */
    private void loadDirs() {
        new AlbumScanTask(context, new DirLoadListener()).execute();
    }

    /**
     * 加载新的相册目录
     */
    private void switchDir(AlbumFolder folder) {
        // Does nothing until the scan has set currentDir, or when the chosen folder has the same
        // name as the current folder.
        if (currentDir == null || currentDir.getName().equals(folder.getName()))
            return;
        currentDir = folder;
        titleView.setText(currentDir.getName());
        photos.clear();
        ArrayList<ImageItem> currentImages = currentDir.getImages();
        if (currentImages != null && !currentImages.isEmpty()) {
            for (ImageItem imageItem : currentImages) {
                // Fresh items are built, so the scanned folder data is not modified. The name is
                // derived from the path by
                // CommonUtils.md5.
                ImageItem item = new ImageItem();
                String path = imageItem.getPath();
                item.setName(CommonUtils.md5(path.getBytes(), 16));
                item.setPath(path);
                item.setEnabled(false);
                photos.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 返回结果
     */
    private void finishWithResult(int result) {
        // Single-argument form used for cancels; a RESULT_OK passed through here would return a
        // null Bitmap.
        finishWithResult(result, null);
    }

    /**
     * 返回结果
     */
    private void finishWithResult(int result, Bitmap bitmap) {
        if (result == RESULT_OK) {//成功，返回数据
            Intent data = new Intent();
            // The Bitmap is put into the result intent itself under "data", so it reaches the
            // caller as a Parcelable extra.
            data.putExtra("data", bitmap);
            setResult(RESULT_OK, data);
            finish();
        } else {//异常，直接退出
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        // Back is consumed and ends the screen with RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监听返回键
            finishWithResult(RESULT_CANCELED);
            return true;
        }
        return false;
    }


    /**
     * 相册目录加载完成之后回调
     */
    private class DirLoadListener implements AlbumScanTask.ScanListener {

        @Override
        public void onScanFinished(ArrayList<AlbumFolder> imageFolders) {
            // dirs is kept even when null or empty, for the folder-list button. The grid is filled
            // only when a folder exists, using the first one.
            dirs = imageFolders;
            if (imageFolders != null && !imageFolders.isEmpty()) {
                currentDir = imageFolders.get(0);
                titleView.setText(currentDir.getName());
                ArrayList<ImageItem> list = currentDir.getImages();
                photos.clear();
                if (list != null && !list.isEmpty()) {
                    for (ImageItem imageItem : list) {
                        ImageItem item = new ImageItem();
                        String path = imageItem.getPath();
                        item.setName(CommonUtils.md5(path.getBytes(), 16));
                        item.setPath(path);
                        item.setEnabled(false);
                        photos.add(item);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 返回和取消按钮的点击事件
     */
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.mBtnBack) {//相册目录切换
                Intent intent = new Intent(context, AlbumDirListActivity.class);
                // The folder choice comes back as a CMD_CHANGE_DIR broadcast handled by
                // CommandReceiver.
                intent.putExtra("data", dirs);
                startActivity(intent);
            } else if (v.getId() == R.id.mTvCancel) {
                finishWithResult(RESULT_CANCELED);
            }
        }
    }

    /**
     * 点击相册中具体某个图片之后回调
     */
    private class PhotoClickListener implements ImageGridAdapter.OnItemClickListener {

        @Override
        public void onClick(int position) {
            // UriUtils.toFileUri turns the tapped item's path into the Uri that is handed to the
            // crop intent.
            ImageItem item = photos.get(position);
            File currentFile = new File(item.getPath());
            Uri uri = UriUtils.toFileUri(context, currentFile);
            startCrop(uri);
        }
    }

    /**
     * 广播接受器
     */
    private class CommandReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String cmd = intent.getStringExtra("cmd");
            if (CMD_CHANGE_DIR.equals(cmd)) {//点击目录切换
                // switchDir compares the deserialized folder with currentDir by name.
                AlbumFolder folder = (AlbumFolder) intent.getSerializableExtra("data");
                switchDir(folder);
            } else if (CMD_CLOSE.equals(cmd)) {
                // Sent when the folder list is cancelled, so this screen closes along with it.
                finishWithResult(RESULT_CANCELED);
            }
        }
    }


}
