/*
 * Click handler for declining the comment prompt. It bumps the decline counter, saves it, then
 * closes the dialog and leaves fullscreen if needed.
 */
package com.welsavo.app.brivetec.activity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welsavo.app.brivetec.util.PreferenceUtils;
import com.welsavo.chocosdk.app.AppInfo;

class ParallaxRecycleActivity$16
  implements View.OnClickListener
{
  final ParallaxRecycleActivity activity;
  final MaterialDialog dialog;

  ParallaxRecycleActivity$16(ParallaxRecycleActivity activity, MaterialDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.isAdShowing = true;
    this.activity.commentCancelCount++;
    // The preference key ends with the current version name, so each app version keeps its own
    // decline count.
    PreferenceUtils.putInt(this.activity, "comment_cancel_count_" + AppInfo.getVersionName(), this.activity.commentCancelCount);
    this.dialog.dismiss();
    this.activity.exitFullscreenIfNeeded();
  }
}
