/*
 * Reads every external-storage image from MediaStore on a background thread, newest first, and
 * groups the images into album folders for a listener on the UI thread. doInBackground clears and
 * refills the shared fields (folders, folderMap, recentImages). onPostExecute then hands that same
 * folders list to the listener through notifyResult. The result starts with a recent folder of up
 * to 24 images and then the four fixed folders. After those comes one folder for each other bucket
 * name, in the order the buckets first appear.
 */
package cn.gardelin.tools.album.task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.gardelin.tools.album.AlbumFolder;
import cn.gardelin.tools.album.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AlbumScanTask extends AsyncTask<Void, Void, Void> {
    public interface ScanListener {
        void onScanFinished(ArrayList<AlbumFolder> folderList);
    }

    private Context context;
    private ScanListener listener;

    /**
     * Column order matters: doInBackground reads index 0 as the path, 1 as the add time and 2 as
     * the bucket name, and it sorts by index 1.
     */
    private static final String[] IMAGE_PROJECTION = new String[]{
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    };


    private ArrayList<AlbumFolder> folders = new ArrayList<>();
    private ArrayList<ImageItem> recentImages = new ArrayList<>();
    private AlbumFolder recentFolder, cameraFolder, screenshotFolder, weixinFolder, qqFolder;
    /**
     * Maps a bucket display name to its folder. Keys match exactly, so a bucket spelled any other
     * way gets a folder of its own.
     */
    private Map<String, AlbumFolder> folderMap = new HashMap<>();



    public AlbumScanTask(Context context, ScanListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        Cursor cursor = null;
        try {
            // Sorting by date added, descending, puts the newest rows first, so recentImages only
            // has to take the first 24 rows that are kept.
            cursor = MediaStore.Images.Media.query(context.getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,
                    null, IMAGE_PROJECTION[1] + " DESC");
            folderMap.clear();
            folders.clear();
            recentImages.clear();

            recentFolder = new AlbumFolder();
            cameraFolder = new AlbumFolder();
            screenshotFolder = new AlbumFolder();
            weixinFolder = new AlbumFolder();
            qqFolder = new AlbumFolder();
            //name
            recentFolder.setName("最近添加");
            cameraFolder.setName("相机胶卷");
            screenshotFolder.setName("截屏");
            weixinFolder.setName("微信");
            qqFolder.setName("QQ");
            //assemble folder list
            folders.add(cameraFolder);
            folders.add(screenshotFolder);
            folders.add(weixinFolder);
            folders.add(qqFolder);
            //map
            folderMap.put("Camera", cameraFolder);
            folderMap.put("Screenshots", screenshotFolder);
            folderMap.put("WeiXin", weixinFolder);
            folderMap.put("QQ_Images", qqFolder);

            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                long addTime = cursor.getLong(1);

                String folderName = cursor.getString(2);
                //check file
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (!file.exists() || file.length() == 0) {
                        continue;
                    }
                }
                //folder name process
                if (folderMap.containsKey(folderName)) {
                    AlbumFolder folder = folderMap.get(folderName);

                    ArrayList<ImageItem> images = folder.getImages();
                    // The list is created lazily when the folder does not hold one yet.
                    if (images == null) {
                        images = new ArrayList<>();
                        folder.setImages(images);
                    }
                    //add image
                    ImageItem image = new ImageItem();
                    image.setPath(path);
                    image.setModifiedTime(addTime);


                    images.add(image);
                    // The same ImageItem object goes into both its folder and the recent list.
                    // Example: with 30 kept rows, recentImages holds the first 24, which are the
                    // 24 newest.
                    if(recentImages.size() < 24){
                        recentImages.add(image);
                    }
                } else {
                    // The first row of an unknown bucket creates its folder and registers it in
                    // folderMap, so later rows of that bucket take the branch above.
                    AlbumFolder folder = new AlbumFolder();
                    folder.setName(folderName);


                    ArrayList<ImageItem> images = new ArrayList<>();
                    ImageItem image = new ImageItem();
                    image.setPath(path);
                    image.setModifiedTime(addTime);
                    images.add(image);
                    if(recentImages.size() < 24){
                        recentImages.add(image);
                    }
                    folder.setImages(images);
                    folderMap.put(folderName, folder);
                    folders.add(folder);
                }
            }

            recentFolder.setImages(recentImages);
            // Inserted at index 0 after the loop, so the recent folder leads the list ahead of the
            // four fixed folders.
            folders.add(0, recentFolder);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {
        notifyResult(aVoid);
    }

    /**
     * Runs on the UI thread through onPostExecute. The listener receives the task's own folders
     * list.
     */
    protected void notifyResult(Void aVoid) {
        super.onPostExecute(aVoid);
        if (listener != null) {
            listener.onScanFinished(folders);
        }
    }
}
