package com.welsavo.app.brivetec.activity;

import android.os.Bundle;

import com.welsavo.app.brivetec.R;
import com.welsavo.app.brivetec.fragment.WebViewFragment;

public class WebViewActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_web_view);

    h_().a(true);

    String intentTitle = "";
    if (getIntent() != null) {
      intentTitle = getIntent().getStringExtra("title");
    }

    if (intentTitle != null) {
      setTitle(intentTitle);
    }

    if (savedInstanceState == null) {
      getSupportFragmentManager().a()
          .a(R.id.relativeLayout_WebView, WebViewFragment.newInstance(getIntent().getExtras()))
          .a();
    }
  }
}
