/*
 * Static helpers that read device, app and phone values for event enrichment: OS and SDK
 * constants, app version and package, default display size, build fields, and subscriber and
 * carrier data that need READ_PHONE_STATE. The phone helpers return an empty string when that
 * permission is missing instead of calling the telephony service.
 */
package com.talmetec;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.UUID;

import com.talmetec.config.AppInfo;

public class DeviceInfo {

  static public String getOsName() {
    return "Android";
  }

  static public String generateUuid() {
    return UUID.randomUUID().toString();
  }

  static public String getSdkVersion() {
    return "1.0.0";
  }

  /**
   * Falls back to an empty string when the package lookup fails or the package has no version
   * name, so this method never returns null.
   */
  static public String getAppVersion(Context context) {
    String appVersion = null;
    try {
      PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      appVersion = pi.versionName;
    } catch (PackageManager.NameNotFoundException e) {
    }

    if (appVersion == null) {
      appVersion = "";
    }
    return appVersion;
  }

  static public String getPackageName(Context context) {
    return context.getPackageName();
  }

  static public String getAppChannel(Context context) {
    return AppInfo.getChannel(context);
  }

  /**
   * Pixel width of the default display as reported by its metrics; getScreenHeight reads the
   * height the same way.
   */
  static public int getScreenWidth(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);
    return metrics.widthPixels;
  }

  static public int getScreenHeight(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);
    return metrics.heightPixels;
  }

  static public String getManufacturer() {
    return Build.MANUFACTURER;
  }

  public static String getSubscriberId(Context context) {
    // The permission is checked first because reading the subscriber ID without it makes the
    // platform throw a SecurityException.
    if(ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
        != PackageManager.PERMISSION_GRANTED) {
      return "";
    }
    TelephonyManager telephonyManager = (TelephonyManager)
        context.getSystemService(Context.TELEPHONY_SERVICE);
    return telephonyManager.getSubscriberId();
  }

  /**
   * Returns an empty string without the permission, one of three fixed names when the subscriber
   * ID starts with a listed prefix, and null otherwise, including when the ID is null or empty.
   */
  public static String getCarrierName(Context context) {
    String result = null;
    if(ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
        != PackageManager.PERMISSION_GRANTED) {
      result = "";
    } else {
      // 返回唯一的用户ID;就是这张卡的编号神马的
      TelephonyManager telephonyManager = (TelephonyManager)
          context.getSystemService(Context.TELEPHONY_SERVICE);
      String IMSI = telephonyManager.getSubscriberId();
      // IMSI号前面3位460是国家
      if (IMSI != null && !IMSI.equals("")) {
        // 其中中国移动46000 46002 中国电信46003 中国联通46001
        if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
          result = "中国移动";
        } else if (IMSI.startsWith("46001")) {
          result = "中国联通";
        } else if (IMSI.startsWith("46003")) {
          result = "中国电信";
        }
      }
    }
    return result;
  }

  public static String getOsVersion() {
    return Build.VERSION.RELEASE;
  }

  public static String getModel() {
    return Build.MODEL;
  }
}
