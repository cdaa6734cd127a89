/*
 * Hosts a FeedbackFragment built from four intent extras, and shows an up button and the feedback
 * title in the action bar.
 */
package com.welsavo.app.brivetec.activity;

import android.os.Bundle;

import com.welsavo.app.brivetec.R;
import com.welsavo.app.brivetec.fragment.FeedbackFragment;

public class FeedbackActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_feedback);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setTitle(R.string.feedback);

    // A missing episode extra defaults to 0, and the type extra is cast from a Serializable, so it
    // must be a FeedbackType or null.
    FeedbackFragment fragment = FeedbackFragment.newInstance(
        (FeedbackFragment.FeedbackType) getIntent().getSerializableExtra("key_feedback"),
        getIntent().getStringExtra("key_feedback_name"),
        getIntent().getIntExtra("key_feedback_episode", 0),
        getIntent().getStringExtra("key_feedback_media"));

    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.relativeLayout_FeedbackActivity, fragment)
          .commit();
    }
  }
}
