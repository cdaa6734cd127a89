/*
 * Click listener for the default controller's pause button; each click only writes an error-level
 * log line and never uses the controllerView it keeps.
 */
package com.welsavo.library.chocomedia.view;

import android.util.Log;
import android.view.View;

class DefaultControllerView$1
  implements View.OnClickListener
{
  final DefaultControllerView controllerView;

  DefaultControllerView$1(DefaultControllerView controllerView)
  {
    this.controllerView = controllerView;
  }

  public void onClick(View view)
  {
    Log.e("click", "default");
  }
}
