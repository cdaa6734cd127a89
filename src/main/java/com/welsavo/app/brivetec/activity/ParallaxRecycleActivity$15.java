/*
 * Click handler for contacting support by email. It opens the mail app with a subject made of a
 * fixed prefix, the version name, device model and API level, then closes the dialog.
 */
package com.welsavo.app.brivetec.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welsavo.chocosdk.app.AppInfo;

class ParallaxRecycleActivity$15
  implements View.OnClickListener
{
  final ParallaxRecycleActivity activity;
  final MaterialDialog dialog;

  ParallaxRecycleActivity$15(ParallaxRecycleActivity activity, MaterialDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:support@mail.example"));
    intent.putExtra("android.intent.extra.SUBJECT", "[Android \u8ffd\u5287\u760b" + AppInfo.getVersionName() + "] - " + Build.MODEL + " - API " + Build.VERSION.SDK_INT);
    try
    {
      this.activity.startActivity(intent);
    }
    catch (ActivityNotFoundException e)
    {
      return;
    }
    this.dialog.dismiss();
    this.activity.exitFullscreenIfNeeded();
  }
}
