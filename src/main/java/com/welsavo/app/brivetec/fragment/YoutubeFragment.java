package com.welsavo.app.brivetec.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A YouTube video: no YouTube player is in the build, so it hands the video's URL to the app that
 * opens it, once, when it is created.
 */
public class YoutubeFragment extends Fragment {
  private static final String ARG_URL = "url";

  public static YoutubeFragment newInstance(String url) {
    YoutubeFragment fragment = new YoutubeFragment();
    Bundle args = new Bundle();
    args.putString(ARG_URL, url);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState == null) {
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requireArguments().getString(ARG_URL))));
    }
  }
}
