/*
 * Shows a MediaListFragment that gets this activity's intent extras as its arguments, and swaps in
 * a player fragment when the list reports a selected video. YouTube items open a YoutubeFragment,
 * and MP4 or M3U8 items open a VideoFragment. Each player replaces the list in the same container
 * and is pushed on the back stack, so Back returns to the list.
 */
package com.welsavo.app.brivetec.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;

import com.welsavo.app.brivetec.R;
import com.welsavo.app.brivetec.fragment.MediaListFragment;
import com.welsavo.app.brivetec.fragment.VideoFragment;
import com.welsavo.app.brivetec.fragment.YoutubeFragment;
import com.welsavo.app.brivetec.model.MediaItem;

@Deprecated
public class MediaListActivity extends BaseActivity implements VideoFragment.OnVideoSelectedListener {
  private static final String TAG = MediaListActivity.class.getSimpleName();

  private int containerViewId = R.id.relativelayout_media_list;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_media_list);

    Log.e(TAG, "onCreate");
    MediaListFragment fragment = new MediaListFragment();
    fragment.setArguments(getIntent().getExtras());

    // The fragment is added only on first creation; after recreation the fragment manager restores
    // the one already attached, and adding again would stack a second copy.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .add(containerViewId, fragment)
          .commit();
    }
  }

  @Override
  public void onVideoSelected(MediaItem item) {
    MediaItem videoItem = item;

    if (videoItem != null) {
      String type = videoItem.getType();
      // Any type other than these three is ignored, so the list stays on screen.
      if (type.equals("video_youtube")) {
        showYoutubeFragment(videoItem.getUrl());
      } else if (type.equals("video_mp4") || type.equals("video_m3u8")) {
        showVideoFragment(videoItem.getUrl());
      }
    }
  }

  private void showVideoFragment(String url) {
    Fragment fragment = VideoFragment.newInstance(url);
    replaceFragment(fragment);
  }

  private void showYoutubeFragment(String url) {
    Fragment fragment = YoutubeFragment.newInstance(url);
    replaceFragment(fragment);
  }

  private void replaceFragment(Fragment fragment) {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(containerViewId, fragment);
    transaction.addToBackStack("");
    transaction.commit();
  }

}
