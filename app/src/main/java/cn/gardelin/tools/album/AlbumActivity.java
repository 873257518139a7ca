/*
 * Lets the user pick up to a set number of photos from device albums and returns them to the
 * caller. An AlbumScanTask scans folders in the background, and its callback fills the shared
 * photos list from the first folder. Folder changes arrive later as local broadcasts from
 * AlbumDirListActivity. Checking a grid cell adds the item to selectedPhotos, and renumberSelected
 * then stores each selected item's 1-based order in its type field. The preview screen is started
 * for a result: on OK the selection is returned, and on cancel the order numbers are rebuilt and
 * the grid is refreshed.
 */
package cn.gardelin.tools.album;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

import java.util.ArrayList;

/**
 * 相册选择
 */
public class AlbumActivity extends Activity {
    /** 第一个参数，最多选择照片的张数 */
    public static final String EXTRA_MAX_NUMBER_PHOTO = "max_number_photo";
    /** 返回的key */
    public static final String EXTRA_IMAGES = "images";
    /** 点击目录 */
    public static final String CMD_CHANGE_DIR = "album.cmd.change.dir";
    /**
     * Command values sent in the "cmd" extra of an ACTION_RECEIVER broadcast. AlbumCropActivity
     * declares the same strings, so a broadcast built with these constants reaches whichever of
     * the two screens is registered.
     */
    public static final String CMD_CLOSE = "album.cmd.close";
    public static final String ACTION_RECEIVER = "cn.gardelin.ablum.receiver.action";
    //照片预览的requestCode
    private static final int REQUEST_CODE_PREVIEW = 100;
    /**
     * These lists are public and static, so they outlive this instance and other classes can reach
     * them. The preview launches below pass only a count, a position and a type, not the lists.
     * Both lists are cleared whenever a folder is loaded.
     */
    public static ArrayList<ImageItem> photos = new ArrayList<>();
    // 当前选择的图片集合
    public static ArrayList<ImageItem> selectedPhotos = new ArrayList<>();
    /**
     * Selection cap read from EXTRA_MAX_NUMBER_PHOTO; it defaults to 1 when the caller omits it.
     */
    private int maxNumber;
    private Context context = this;
    private Button backButton;//返回用户选择相册目录
    private TextView titleView;//相册名称
    private TextView cancelView;//取消
    private GridView gridView;//相册网格列表
    private AlbumGridAdapter adapter;//相册列表适配器
    private TextView previewView;//预览
    private TextView finishButton;//完成按钮
    public ArrayList<AlbumFolder> dirs;//相册目录列表
    /**
     * Set first by the scan callback; switchDir does nothing while it is still null.
     */
    private AlbumFolder currentDir;//当前相册
    private CommandReceiver receiver = new CommandReceiver();//广播接收器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        initViews();
    }

    private void initViews() {
        IntentFilter filter = new IntentFilter(ACTION_RECEIVER);
        // The receiver is registered before the scan starts, so folder-change and close commands
        // are handled for the whole life of the screen; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        maxNumber = getIntent().getIntExtra(AlbumActivity.EXTRA_MAX_NUMBER_PHOTO, 1);
        backButton = findViewById(R.id.mBtnBack);
        titleView = findViewById(R.id.mTvTitle);
        cancelView = findViewById(R.id.mTvCancel);
        gridView = findViewById(R.id.mGridView);
        previewView = findViewById(R.id.mTvPreview);
        finishButton = findViewById(R.id.mBtnFinish);
        Drawable backDrawable = ContextCompat.getDrawable(context, R.drawable.icon_album_back_white);
        // The back icon size is given in dp and converted to pixels, because setCompoundDrawables
        // uses the drawable's bounds exactly as set.
        backDrawable.setBounds(0, 0, DensityUtils.dp2px(context, 11.52f), DensityUtils.dp2px(context, 19.2f));
        backButton.setCompoundDrawables(backDrawable, null, null, null);
        adapter = new AlbumGridAdapter(context, photos, new SelectListener());
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        backButton.setOnClickListener(new ClickListener());
        cancelView.setOnClickListener(new ClickListener());
        previewView.setOnClickListener(new ClickListener());
        finishButton.setOnClickListener(new ClickListener());
        //加载相册目录
        loadDirs();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PREVIEW) {//预览页面返回
            if (resultCode == RESULT_OK) {//成功返回，直接返回上一个页面
                // A confirmed preview ends this screen too and returns the current selectedPhotos.
                finishWithResult(RESULT_OK);
            } else if (resultCode == RESULT_CANCELED) {//取消则重置部分数据
                // On cancel, order numbers are recomputed from selectedPhotos and the whole grid
                // is redrawn, so the cells match the current selection.
                renumberSelected();
                adapter.notifyDataSetChanged();
            }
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
     * 加载相册目录
     */
    private void loadDirs() {
        new AlbumScanTask(context, new DirLoadListener()).execute();
    }

    /**
     * 加载新的相册目录
     */
    private void switchDir(AlbumFolder folder) {
        // Returns without change in two cases: before the first scan result has set currentDir,
        // and when the chosen folder has the same name as the current one. Folders are compared by
        // name only.
        if (currentDir == null || currentDir.getName().equals(folder.getName()))
            return;
        currentDir = folder;
        titleView.setText(currentDir.getName());
        photos.clear();
        // Selections are dropped on every folder switch, and updateFinishButton then resets both
        // buttons to their empty state.
        selectedPhotos.clear();
        ArrayList<ImageItem> currentImages = currentDir.getImages();
        if (currentImages != null && !currentImages.isEmpty()) {
            for (ImageItem imageItem : currentImages) {
                // Fresh items are built instead of reusing the folder's, so selection state set
                // here never writes into the scanned folder data. The name is derived from the
                // path's default-charset bytes by
                // CommonUtils.md5, so equal paths give equal names.
                ImageItem item = new ImageItem();
                String path = imageItem.getPath();
                item.setName(CommonUtils.md5(path.getBytes(), 16));
                item.setPath(path);
                item.setEnabled(false);
                photos.add(item);
            }
        }
        adapter.notifyDataSetChanged();
        updateFinishButton();
    }

    /**
     * 返回结果
     */
    private void finishWithResult(int result) {
        // Any result other than RESULT_OK is treated as a cancel and returns no data.
        if (result == RESULT_OK) {//成功，返回数据
            Intent data = new Intent();
            data.putExtra(EXTRA_IMAGES, selectedPhotos);
            setResult(RESULT_OK, data);
            finish();
        } else {//异常，直接退出
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * 重置选中图片的顺序号
     */
    private void renumberSelected() {
        // Walks selectedPhotos in order and makes each item's type its 1-based position. Example:
        // A, B and C hold 1, 2 and 3. Unchecking B removes it, so C now sits at index 1, is set to
        // 2 and has its cell refreshed, while A is left alone.
        for (int i = 0; i < selectedPhotos.size(); i++) {
            ImageItem item = selectedPhotos.get(i);
            //顺序号不匹配，重新设置该item,并刷新该item
            if (item.getType() != (i + 1)) {
                item.setType(i + 1);
                // Only cells whose number changed are redrawn. The grid position is the item's
                // index in photos.
                int position = photos.indexOf(item);
                adapter.refreshItem(gridView, position);
            }
        }
        updateFinishButton();
    }

    /**
     * 根据当前选中图片的数量，刷新“完成”按钮和预览按钮的状态
     */
    private void updateFinishButton() {
        // Example: with 3 selected, the button reads 完成(3) and both buttons are enabled. With
        // none, both are disabled, so preview and finish cannot start on an empty selection.
        if (selectedPhotos.size() > 0) {
            finishButton.setEnabled(true);
            previewView.setEnabled(true);
            finishButton.setText("完成(" + selectedPhotos.size() + ")");
        } else {
            finishButton.setEnabled(false);
            previewView.setEnabled(false);
            finishButton.setText("完成");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        // Back is consumed and handled like Cancel, so the caller receives RESULT_CANCELED.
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
            // dirs is stored even when null or empty, and the folder-list button passes it on. The
            // grid is rebuilt only when at least one folder was found, starting with the first.
            dirs = imageFolders;
            if (imageFolders != null && !imageFolders.isEmpty()) {
                currentDir = imageFolders.get(0);
                titleView.setText(currentDir.getName());
                ArrayList<ImageItem> list = currentDir.getImages();
                photos.clear();
                selectedPhotos.clear();
                if (list != null && !list.isEmpty()) {
                    for (ImageItem imageItem : list) {
                        // Same fresh-item copy as in switchDir, but without its same-name check.
                        ImageItem item = new ImageItem();
                        String path = imageItem.getPath();
                        item.setName(CommonUtils.md5(path.getBytes(), 16));
                        item.setPath(path);
                        item.setEnabled(false);
                        photos.add(item);
                    }
                }
                adapter.notifyDataSetChanged();
                updateFinishButton();
            }
        }
    }

    /**
     * 点击相册中具体某个图片之后回调
     */
    private class SelectListener implements AlbumGridAdapter.OnItemActionListener {

        @Override
        public void onCheckChanged(boolean isChecked, int position, AlbumGridAdapter.ViewHolder holder) {
            // The cap is checked only when checking; unchecking always passes this test. At the
            // cap the toast shows and photos and selectedPhotos stay unchanged. For example, with
            // maxNumber 1 a second check is refused until the first is cleared.
            if (isChecked && selectedPhotos.size() >= maxNumber) {//选中图片达到最多数进制选中
                Toast.makeText(context, "你最多只能选择" + maxNumber + "张照片", Toast.LENGTH_LONG).show();
                return;
            }
            ImageItem item = photos.get(position);
            item.setEnabled(isChecked);
            if (isChecked) {//选中
                selectedPhotos.add(item);
            } else {//取消选中
                selectedPhotos.remove(item);
                // An unchecked item loses its number (type 0), and its own cell is refreshed here
                // because renumberSelected only visits items that are still selected.
                item.setType(0);
                adapter.refreshItem(gridView, position);
            }
            renumberSelected();
        }

        @Override
        public void onClick(int position) {
            Intent intent = new Intent(context, AlbumPreviewActivity.class);
            intent.putExtra(EXTRA_MAX_NUMBER_PHOTO, maxNumber);
            intent.putExtra("album_current_photo_position", position);
            intent.putExtra("album_preview_type", 0);
            // Preview type 0 starts at the tapped position; the Preview button below uses type 1
            // starting at position 0.
            startActivityForResult(intent, REQUEST_CODE_PREVIEW);
        }
    }

    /**
     * 返回、取消、预览和完成按钮的点击事件
     */
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Opens the folder list with the scanned dirs. The user's pick comes back as a
            // CMD_CHANGE_DIR broadcast, not through onActivityResult.
            if (v.getId() == R.id.mBtnBack) {//相册目录切换
                Intent intent = new Intent(context, AlbumDirListActivity.class);
                intent.putExtra("data", dirs);
                startActivity(intent);
            } else if (v.getId() == R.id.mTvCancel) {
                finishWithResult(RESULT_CANCELED);
            } else if (v.getId() == R.id.mTvPreview) {
                Intent intent = new Intent(context, AlbumPreviewActivity.class);
                intent.putExtra(EXTRA_MAX_NUMBER_PHOTO, maxNumber);
                intent.putExtra("album_current_photo_position", 0);
                intent.putExtra("album_preview_type", 1);
                startActivityForResult(intent, REQUEST_CODE_PREVIEW);
            } else if (v.getId() == R.id.mBtnFinish) {
                finishWithResult(RESULT_OK);
            }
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
                // The folder is deserialized from the extra, and switchDir then compares it with
                // currentDir by name.
                AlbumFolder folder = (AlbumFolder) intent.getSerializableExtra("data");
                switchDir(folder);
            } else if (CMD_CLOSE.equals(cmd)) {
                // Sent when the folder list is cancelled or closed with Back, so this screen
                // closes along with it.
                finishWithResult(RESULT_CANCELED);
            }
        }
    }

}
