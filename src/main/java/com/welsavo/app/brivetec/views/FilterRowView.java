/*
 * Builds one 44dp-high horizontal filter row: a text label taken from the country_filter_type
 * array at the given index, followed by a horizontal RecyclerView backed by a FilterAdapter. The
 * adapter receives the same index as its selection and the caller's Handler. Only the index
 * constructor builds the row and creates filterAdapter, and refresh delegates to that adapter.
 */
package com.welsavo.app.brivetec.views;

import android.content.Context;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsavo.app.brivetec.R;
import com.welsavo.app.brivetec.adapter.FilterAdapter;
import com.welsavo.app.brivetec.common.DensityUtils;
import com.welsavo.app.brivetec.theme.ThemeManager;

public class FilterRowView extends LinearLayout {

    private String[] filterTypes = null;
    private int selectedIndex;
    private FilterAdapter filterAdapter;

    public FilterRowView(Context context, int index, Handler handler) {
        super(context);
        // index must be a valid position in this array; it picks the label text and is passed to
        // the adapter as selectedIndex.
        filterTypes = getContext().getResources().getStringArray(R.array.country_filter_type);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(44));
        setOrientation(HORIZONTAL);
        setLayoutParams(lp);
        selectedIndex = index;
        addView(createLabel(filterTypes[index]));
        addView(createList(handler));
    }

    public FilterRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void refresh() {
        filterAdapter.refresh();
    }

    private RecyclerView createList(Handler handler) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView rv = new RecyclerView(getContext());
        // MATCH_PARENT width placed after the wrap-content label lets the list take the rest of
        // the row.
        rv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rv.setLayoutManager(linearLayoutManager);
        filterAdapter = new FilterAdapter(getContext(), selectedIndex, handler);
        rv.setAdapter(filterAdapter);
        return rv;
    }

    private TextView createLabel(String labelContent) {
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // 17dp margins on both sides separate the label from the row edge and from the list.
        lp.leftMargin = DensityUtils.dpToPx(17);
        lp.rightMargin = DensityUtils.dpToPx(17);
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(lp);
        // setTextSize with a bare number is in sp, so the label is 9sp.
        textView.setTextSize(9);
        textView.setGravity(Gravity.CENTER);
        textView.setText(labelContent);
        // The label colour is chosen once at construction from the current theme; later theme
        // changes do not recolour it.
        if (ThemeManager.getInstance().isDarkTheme()){
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }else{
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        }

        return textView;
    }
}
