/*
 * Click handler for the rate-the-app button in a dialog. It records that the user commented, opens
 * the app's own store listing, then closes the dialog and leaves fullscreen if needed.
 */
package com.welsavo.app.brivetec.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welsavo.app.brivetec.util.PreferenceUtils;

class ParallaxRecycleActivity$14
  implements View.OnClickListener
{
  final ParallaxRecycleActivity activity;
  final MaterialDialog dialog;

  ParallaxRecycleActivity$14(ParallaxRecycleActivity activity, MaterialDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.hasCommented = true;
    // Persisted under "has_comment_", so the choice outlives the activity.
    PreferenceUtils.putBoolean(this.activity, "has_comment_", this.activity.hasCommented);
    // The store listing URL is built from this app's own package name.
    this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + this.activity.getPackageName())));
    this.dialog.dismiss();
    this.activity.exitFullscreenIfNeeded();
  }
}
