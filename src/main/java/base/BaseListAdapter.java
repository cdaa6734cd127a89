package base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a plain list of items, with one click listener for the rows.
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** Called with the row's position, view, item and the view's transition name. */
    public interface ItemClickListener<T> {
        void onItemClick(int position, @NonNull View view, T data, @Nullable String name);
    }

    @NonNull
    private List<T> items = new ArrayList<>();

    @Nullable
    private ItemClickListener<T> itemClickListener;

    @NonNull
    public List<T> getItems() {
        return items;
    }

    /** Replaces the items with a copy of the given list and redraws. */
    public void setItems(@Nullable List<T> items) {
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void submitList(@Nullable List<T> items) {
        setItems(items);
    }

    /** Empties the list and redraws. */
    public void clear() {
        setItems(null);
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Nullable
    public ItemClickListener<T> getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(@Nullable ItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemClickListener(@Nullable ItemClickListener<T> listener) {
        setItemClickListener(listener);
    }

    /** A click on the view reports the given position and item to the listener, if any. */
    protected void bindItemClick(final int position, @NonNull final View view, final T item) {
        view.setOnClickListener(v -> {
            ItemClickListener<T> listener = itemClickListener;
            if (listener != null) {
                listener.onItemClick(position, view, item, ViewCompat.getTransitionName(view));
            }
        });
    }

    protected void interact(int position, @NonNull View view, T item) {
        bindItemClick(position, view, item);
    }

    protected void dispatchItemClick(int position, @NonNull View view, T item) {
        bindItemClick(position, view, item);
    }
}
