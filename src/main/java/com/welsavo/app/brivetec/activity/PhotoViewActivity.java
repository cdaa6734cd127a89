/*
 * Shows a PhotoViewFragment built from the intent extras, sliding it in from below on resume and
 * out downward on finish.
 */
package com.welsavo.app.brivetec.activity;

import android.os.Bundle;

import com.welsavo.app.brivetec.R;
import com.welsavo.app.brivetec.fragment.PhotoViewFragment;

public class PhotoViewActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_photo_view);

    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.relativeLayout_PhotoViews, PhotoViewFragment.newInstance(getIntent().getExtras()))
          .commit();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    overridePendingTransition(R.anim.push_up_in, 0);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    System.gc();
  }

  @Override
  public void finish() {
    super.finish();
    // This runs after super.finish() so that the downward exit animation replaces the default one
    // for the closing activity.
    overridePendingTransition(0, R.anim.push_down_out);
  }
}
