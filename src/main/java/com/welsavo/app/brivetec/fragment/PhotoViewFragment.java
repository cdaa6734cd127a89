package com.welsavo.app.brivetec.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.welsavo.app.brivetec.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the photos named in the extras it is given, one photo a page.
 */
public class PhotoViewFragment extends Fragment {

  /** The photos' URLs, a string array list. */
  public static final String EXTRA_PHOTO_URLS = "photo_urls";

  public static PhotoViewFragment newInstance(Bundle extras) {
    PhotoViewFragment fragment = new PhotoViewFragment();
    fragment.setArguments(extras);
    return fragment;
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_photo_view, container, false);
    ArrayList<String> urls = getArguments() == null ? null : getArguments().getStringArrayList(EXTRA_PHOTO_URLS);
    ViewPager2 pager = view.findViewById(R.id.viewPager_photos);
    pager.setAdapter(new PhotoAdapter(urls == null ? new ArrayList<String>() : urls));
    return view;
  }

  private static class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<String> urls;

    PhotoAdapter(List<String> urls) {
      this.urls = urls;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      ImageView imageView = new ImageView(parent.getContext());
      imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      return new RecyclerView.ViewHolder(imageView) {
      };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      ImageView imageView = (ImageView) holder.itemView;
      Glide.with(imageView).load(urls.get(position)).into(imageView);
    }

    @Override
    public int getItemCount() {
      return urls.size();
    }
  }
}
