/*
 * Wraps File and Environment calls to find the external storage and app files paths, create
 * directories and files, write bytes to a file and delete one. createFile calls createDir first,
 * so the parent directory exists before the file is made. writeBytesToFile and delete are static
 * synchronized, so they share the class lock and never run at the same time. Errors are caught
 * rather than thrown and show up as a null return or a printed stack trace.
 */
package cn.gardelin.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {

    /**
     * 判断外部存储是否可用
     */
    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts. Storage mounted read-only gives false.
        String media = Environment.getExternalStorageState();
        if (media.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 得到外部存储文件目录路径
     *
     * @return 返回路径，null表示不存在外部目录
     */
    public static String getExternalStoragePath() {
        if (isExternalStorageMounted()) {
            File path = Environment.getExternalStorageDirectory();
            return path.getAbsolutePath();
        }
        return null;
    }

    public static String getSdCardPath() {
        return getExternalStoragePath();
    }

    /**
     * 得到应用程序files目录路径（内部存储）
     *
     * @return 返回路径
     */
    public static String getFilesDirPath(Context ctx) {
        File path = ctx.getFilesDir();
        return path.getPath();
    }

    /**
     * 创建一个目录
     *
     * @param dir 目录名
     * @return 返回文件对象，如果返回null表示创建失败
     */
    public static File createDir(String dir) {
        try {
            File path = new File(dir);
            if (!path.exists()) {
                // The result of mkdirs is not checked, so a directory that could not be made still
                // comes back as a File object; null comes only from an exception.
                path.mkdirs();
            }
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 创建一个文件
     *
     * @param dir 路径
     * @param filename 文件名
     * @return 返回文件对象，如果null表示失败
     */
    public static File createFile(String dir, String filename) {
        try {
            createDir(dir);
            // The path is joined with "/", so dir "/sdcard/app" and "a.txt" give
            // "/sdcard/app/a.txt".
            String path = dir + "/" + filename;
            File file = new File(path);
            if (!file.exists()) {
                // An existing file is returned as it is, with its content unchanged.
                file.createNewFile();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 写文件
     *
     * @param arrData 文件流
     * @param oPath 文件路径
     * @param fileName 文件名
     * @return 写成功的文件
     */
    synchronized public static File writeBytesToFile(byte[] arrData, String oPath, String fileName) {
        File file = null;
        File directory = null;
        try {
            directory = new File(oPath);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            file = new File(oPath + "/" + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }

            // The stream is opened without append, so any earlier content is replaced by arrData.
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(arrData);
            fos.flush();
            fos.close();
            return file;

        } catch (Exception e) {
            Log.i("PPX-LOG", e.getMessage());
        } finally {
            // any failure, also one while logging, still returns the file
            return file;
        }
    }

    /**
     * 删除文件
     *
     * @param sPathFile 删除文件的路径和文件名
     */
    synchronized public static void delete(String sPathFile) {
        try {
            File file = new File(sPathFile);
            if (file.exists()) {
                // A missing file is skipped, and the boolean result of delete is not checked.
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
