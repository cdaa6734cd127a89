/*
 * Click listener that switches the video area between its sizes by calling the activity's
 * toggleVideoSize.
 */
package com.welsavo.app.brivetec.activity;

import android.view.View;

class ParallaxRecycleActivity$12
  implements View.OnClickListener
{
  final ParallaxRecycleActivity activity;

  ParallaxRecycleActivity$12(ParallaxRecycleActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.toggleVideoSize();
  }
}
