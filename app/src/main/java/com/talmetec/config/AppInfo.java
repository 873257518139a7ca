/*
 * Reads the app's distribution channel from the manifest meta-data at run time. Every missing
 * case, from an unknown package to an absent key, comes back as an empty string, never null.
 */
package com.talmetec.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppInfo {

  /** The channel the manifest names in its UMENG_CHANNEL meta-data, or "" without one. */
  public static String getChannel(Context context) {
    try {
      ApplicationInfo info = context.getPackageManager()
          .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      // metaData is null when the application declares no meta-data at all, so it is checked
      // before the lookup.
      String channel = info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
      return channel == null ? "" : channel;
    } catch (PackageManager.NameNotFoundException e) {
      return "";
    }
  }
}
