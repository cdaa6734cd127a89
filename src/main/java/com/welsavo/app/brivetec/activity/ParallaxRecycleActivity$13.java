/*
 * Runnable that hands orientation control back to the sensor once the system auto-rotate setting
 * is on.
 */
package com.welsavo.app.brivetec.activity;

import android.provider.Settings;
import android.util.Log;

class ParallaxRecycleActivity$13
  implements Runnable
{
  final ParallaxRecycleActivity activity;

  ParallaxRecycleActivity$13(ParallaxRecycleActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    if (Settings.System.getInt(this.activity.getContentResolver(), "accelerometer_rotation", 0) != 0)
    {
      Log.e(ParallaxRecycleActivity.TAG, "onConfigurationChanged.2");
      // -1 is SCREEN_ORIENTATION_UNSPECIFIED. With auto-rotate off, or the setting absent (default
      // 0), the orientation is left as it is.
      this.activity.setRequestedOrientation(-1);
    }
  }
}
