/*
 * Wraps the platform's connectivity and HTTP classes in static helpers. Two of them read the
 * active network through one shared lookup, and post sends one JSON body and reports only the
 * status code. post opens and closes its own connection on each call. It blocks the calling thread
 * until the server answers or a timeout passes, and lets every failure propagate as an exception.
 */
package com.talmetec.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class HttpClient {

  /** The active network's ConnectivityManager type (1 is Wi-Fi), or -1 with none. */
  public static int getNetworkType(Context context) {
    NetworkInfo info = activeNetwork(context);
    return info == null ? -1 : info.getType();
  }

  public static boolean isNetworkAvailable(Context context) {
    NetworkInfo info = activeNetwork(context);
    return info != null && info.isConnected();
  }

  private static NetworkInfo activeNetwork(Context context) {
    ConnectivityManager manager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // Without the system service or an active network this returns null, which the callers turn
    // into -1 or false.
    return manager == null ? null : manager.getActiveNetworkInfo();
  }

  /** POSTs body as JSON to url with params as its query string. */
  public static HttpResponse post(String url, Map<String, String> params, JSONObject body)
      throws Exception {
    StringBuilder query = new StringBuilder();
    for (Map.Entry<String, String> param : params.entrySet()) {
      // The first pair starts the query with '?' and later pairs join with '&'. Keys and values
      // are form-encoded, so {q: "a b"} becomes ?q=a+b.
      query.append(query.length() == 0 ? '?' : '&')
          .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
          .append(URLEncoder.encode(param.getValue(), "UTF-8"));
    }
    HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
    try {
      connection.setRequestMethod("POST");
      // Each timeout is 15 seconds: one for connecting, one for every wait on a read.
      connection.setConnectTimeout(15000);
      connection.setReadTimeout(15000);
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
      OutputStream out = connection.getOutputStream();
      out.write(body.toString().getBytes("UTF-8"));
      out.close();
      // getResponseCode waits for the server's answer; the response body is never read.
      return new HttpResponse(connection.getResponseCode());
    } finally {
      // Runs on success and on any exception, so the connection is always released.
      connection.disconnect();
    }
  }
}
