/*
 * Shows a WebViewFragment built from the intent extras, with an up button and the title taken from
 * the title extra.
 */
package com.welsavo.app.brivetec.activity;

import android.os.Bundle;

import com.welsavo.app.brivetec.R;
import com.welsavo.app.brivetec.fragment.WebViewFragment;

public class WebViewActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_web_view);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    String intentTitle = "";
    if (getIntent() != null) {
      intentTitle = getIntent().getStringExtra("title");
    }

    // The default title stays when the extra is absent, since getStringExtra then returns null.
    if (intentTitle != null) {
      setTitle(intentTitle);
    }

    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.relativeLayout_WebView, WebViewFragment.newInstance(getIntent().getExtras()))
          .commit();
    }
  }
}
