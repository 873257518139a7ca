/*
 * Prepares a Robolectric device that has pictures. External storage is marked mounted and an
 * in-memory provider is registered under the MediaStore authority. For each bucket, PNG files are
 * written under DCIM and a matching row is inserted through the content resolver. The provider
 * serves every URI from one images table, so the app's queries see exactly the rows put inserted.
 */
package com.jimiws.gtq;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of a device with pictures: mounted external storage, PNG files in DCIM/&lt;bucket&gt;,
 * and the device's media provider (authority "media") listing them as the media scanner would.
 */
public final class DevicePictures {

    /** The device's MediaStore images table, in an in-memory SQLite database. */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, and onCreate builds a fresh one, so each
            // provider set up by put starts with no rows.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER,"
                    + " bucket_display_name TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The URI is ignored: every query, insert, delete and update hits the one images
            // table, with selection and order passed through and no grouping.
            return db.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the caller's URI; SQLiteDatabase.insert returns -1 on
            // failure, which would end up as the last path segment.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("images", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("images", values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }
    }

    /**
     * Colours are picked by the running picture count across all buckets. With 4 per bucket, the
     * first Screenshots picture (count 4) gets the fifth colour, and the seventh picture overall
     * wraps back to the first.
     */
    private static final int[] COLORS = {0xFFE53935, 0xFF1E88E5, 0xFF43A047, 0xFFFDD835, 0xFF8E24AA, 0xFFFB8C00};
    /**
     * Static, so it keeps counting across calls in the same JVM. Each inserted row takes the next
     * value, which makes date_added strictly increase in insertion order: with 4 per bucket,
     * Camera gets 1_500_000_000 to ...003 and Screenshots gets ...004 to ...007.
     */
    private static long clock = 1_500_000_000L;

    /**
     * Mounts the storage, starts an empty media provider, and puts perBucket pictures (200x150) into
     * each bucket, the later buckets newer. Returns the paths in the order they were added.
     */
    public static List<String> put(Context context, int perBucket, String... buckets) throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        List<String> paths = new ArrayList<>();
        for (String bucket : buckets) {
            File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + bucket);
            dir.mkdirs();
            for (int i = 0; i < perBucket; i++) {
                File file = new File(dir, "IMG_" + bucket + "_" + i + ".png");
                Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(COLORS[paths.size() % COLORS.length]);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                values.put(MediaStore.Images.Media.DATE_ADDED, clock++);
                values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }
}
