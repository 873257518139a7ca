/*
 * Holds plain public fields whose defaults callers overwrite before passing the object on. Only
 * the endpoint is computed, once per instance, when its field initializer calls host.
 */
package com.talmetec.config;

/**
 * Settings handed to Analytics.init. The endpoint keeps its given host unless the system property
 * gtq.server (scheme and host, e.g. "http://127.0.0.1:34567") is set, which then replaces them.
 */
public class Config {
  public enum NetworkPolicy { ANY, WIFI_ONLY }

  public String writeKey;
  public String endpoint = host("https://analytics.example");
  public int maxQueueSize = 500;
  public int flushQueueSize = 20;
  /** Seconds between timed flushes; must be above 0. */
  public long flushInterval = 30;
  public NetworkPolicy networkPolicy = NetworkPolicy.ANY;
  public Boolean debugMode = false;
  public boolean trackClicks = true;
  public boolean trackAppLifecycle = true;
  public boolean trackPageViews = true;

  private static String host(String given) {
    String server = System.getProperty("gtq.server");
    // The pattern takes a lowercase scheme and everything up to the first slash, so any path after
    // the host survives the swap. An empty property counts as unset.
    return server == null || server.isEmpty() ? given : given.replaceFirst("^[a-z]+://[^/]+", server);
  }
}
