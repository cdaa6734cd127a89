package com.welsavo.app.brivetec.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsavo.app.brivetec.R;
import com.welsavo.app.brivetec.model.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the media items in its arguments by title; a tapped item goes to the activity, which plays it.
 */
public class MediaListFragment extends Fragment {

  /** The items to list, an ArrayList of {@link MediaItem}. */
  public static final String EXTRA_MEDIA_ITEMS = "media_items";

  private VideoFragment.OnVideoSelectedListener listener;

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    if (context instanceof VideoFragment.OnVideoSelectedListener) {
      listener = (VideoFragment.OnVideoSelectedListener) context;
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_media_list, container, false);
    List<MediaItem> items = getArguments() == null ? null : (List<MediaItem>) getArguments().getSerializable(EXTRA_MEDIA_ITEMS);
    RecyclerView list = view.findViewById(R.id.recyclerView_media_list);
    list.setLayoutManager(new LinearLayoutManager(getContext()));
    list.setAdapter(new MediaAdapter(items == null ? new ArrayList<MediaItem>() : items));
    return view;
  }

  private class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<MediaItem> items;

    MediaAdapter(List<MediaItem> items) {
      this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
      return new RecyclerView.ViewHolder(row) {
      };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      final MediaItem item = items.get(position);
      ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(item.getTitle());
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            listener.onVideoSelected(item);
          }
        }
      });
    }

    @Override
    public int getItemCount() {
      return items.size();
    }
  }
}
