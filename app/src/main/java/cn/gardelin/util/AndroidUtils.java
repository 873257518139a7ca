/*
 * Static Android helpers for telephony identifiers, network and installed-package checks, the
 * app's own version, the soft keyboard, an image-crop request and reading a text asset. Each
 * method works only from the Context and arguments passed in. Several methods catch failures and
 * return a fallback instead of throwing: an empty id, a null version name, a version code of -1,
 * or the asset text read so far.
 */
package cn.gardelin.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.gardelin.io.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.UUID;

public class AndroidUtils {
    public static final String DINGTALK_PACKAGE = "com.alibaba.android.rimet";
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    private static final String INSTALL_KEY = "install";
    private static UUID uuid = null;

    public AndroidUtils() {
    }

    /**
     * Reads the id only when a TelephonyManager exists and READ_PHONE_STATE is granted. Otherwise,
     * or if any Throwable is raised, the initial empty string comes back. Being static
     * synchronized, it shares the class lock with getSubscriberId, so calls to the two run one at
     * a time.
     */
    public static synchronized String getDeviceId(Context context) {
        String deviceId = "";

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null && ActivityCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                deviceId = telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            // ignored, an empty id is returned
        } catch (Throwable e) {
            // ignored, an empty id is returned
        }

        return deviceId;
    }

    /**
     * Same guards, lock and empty-string fallback as getDeviceId, but reads the subscriber id.
     */
    public static synchronized String getSubscriberId(Context context) {
        String deviceId = "";

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null && ActivityCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                deviceId = telephonyManager.getSubscriberId();
            }
        } catch (Exception e) {
            // ignored, an empty id is returned
        } catch (Throwable e) {
            // ignored, an empty id is returned
        }

        return deviceId;
    }

    /**
     * True only when an active network exists and reports both isConnected and the CONNECTED
     * state. A missing ConnectivityManager or no active network gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkinfo = manager.getActiveNetworkInfo();
            if (networkinfo != null && networkinfo.isConnected() && networkinfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }

        return false;
    }

    /**
     * Scans installed packages in order, logging each name, and stops at the first whose name
     * equals packageName ignoring case. An empty list or no match gives false, and a null
     * packageName never matches.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean bRtn = false;
        PackageManager pm = context.getPackageManager();
        List packs = pm.getInstalledPackages(0);

        for (int i = 0; i < packs.size(); ++i) {
            DebugLog.logTagged("TAG", "安装的APP的包名-->" + ((PackageInfo) packs.get(i)).packageName);
            if (((PackageInfo) packs.get(i)).packageName.equalsIgnoreCase(packageName)) {
                bRtn = true;
                break;
            }
        }

        return bRtn;
    }

    /**
     * Looks up the Wi-Fi network by type rather than the active network. No Wi-Fi info gives
     * false.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifi != null && wifi.isConnected();
    }

    /**
     * Reads the calling app's own versionName. A failed lookup prints the stack trace and returns
     * null.
     */
    public static String getVersionName(Context context) {
        String version = null;

        try {
            PackageInfo pkg = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pkg.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * Returns -1 when the lookup of the app's own package throws.
     */
    public static int getVersionCode(Context context) {
        int version = -1;

        try {
            PackageInfo pkg = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pkg.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    public static void showSoftInput2(Context cxt, View view) {
        ((InputMethodManager) cxt.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static void hideSoftInput(Context cxt, View view) {
        ((InputMethodManager) cxt.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Does nothing when either the context or the token is null, unlike hideSoftInput.
     */
    public static void hideSoftInputByToken(Context cxt, IBinder token) {
        if (cxt != null && token != null) {
            ((InputMethodManager) cxt.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(token, 0);
        }

    }

    /**
     * Sends the crop action for uri with the given aspect ratio and output size, JPEG format and
     * the data returned in the result. The outcome arrives in the activity's onActivityResult
     * under requestCode.
     */
    public static void cropImage(Activity activity, Uri uri, int aspectX, int aspectY, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Joins the asset's lines with no separator, so line breaks are dropped: lines "a" and "b"
     * come back as "ab". Bytes are decoded with the platform default charset. On an open or read
     * failure the error is printed and whatever was read so far, possibly an empty string, is
     * returned.
     */
    public static String readAssetFile(Context context, String fileName) {
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;

        AssetManager assetManager = context.getApplicationContext().getAssets();
        StringBuffer strBuf = new StringBuffer();
        String line = null;
        InputStream in = null;

        try {
            in = assetManager.open(fileName);
            inputReader = new InputStreamReader(in);
            bufReader = new BufferedReader(inputReader);

            while ((line = bufReader.readLine()) != null) {
                strBuf.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing happens in finally so the readers and stream are released on both the
            // success and the failure path.
            try {
                if (bufReader != null) {
                    bufReader.close();
                }

                if (inputReader != null) {
                    inputReader.close();
                }

                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return strBuf.toString();
    }
}
