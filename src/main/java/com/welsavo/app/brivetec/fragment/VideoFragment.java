package com.welsavo.app.brivetec.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.welsavo.app.brivetec.R;
import com.welsavo.app.brivetec.model.MediaItem;

import app.player2.PlayerWrapper;
import app.player5.UrlMediaSource;
import player.Description;

/**
 * Plays the video at the URL it is given, from its start, on the app's player.
 */
public class VideoFragment extends Fragment {
  private static final String ARG_URL = "url";

  /** Told of the media item the user picked. */
  public interface OnVideoSelectedListener {
    void onVideoSelected(MediaItem item);
  }

  PlayerWrapper player;

  public static VideoFragment newInstance(String url) {
    VideoFragment fragment = new VideoFragment();
    Bundle args = new Bundle();
    args.putString(ARG_URL, url);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_video, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    player = Description.obtainPlayer(requireContext());
    player.attachTextureView((TextureView) view.findViewById(R.id.textureView_video));
    player.loadFromStart(new UrlMediaSource(requireArguments().getString(ARG_URL), ""));
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    player.release();
    player = null;
  }
}
