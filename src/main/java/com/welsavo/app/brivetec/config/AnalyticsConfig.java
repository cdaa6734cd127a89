package com.welsavo.app.brivetec.config;

/**
 * Settings of the older Google Analytics trackers.
 */
public final class AnalyticsConfig {

  /**
   * The Google Analytics property the local notifications and adsdk.report.AdErrorReporter report
   * to. The tree gives no id: a run gives it as the system property brivetec.gaTrackingId.
   */
  public static final String TRACKING_ID = System.getProperty("brivetec.gaTrackingId", "");

  private AnalyticsConfig() {
  }
}
