/*
 * RecyclerView that only accepts a GridLayoutManager and fills in grid layout-animation parameters
 * (row, column and counts) for each child, so a GridLayoutAnimationController can stagger items by
 * their position in the grid.
 */
package com.welsavo.app.brivetec.views;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

public class GridRecyclerView extends RecyclerView {

    public GridRecyclerView(Context context) {
        super(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // Any other manager, including null, is rejected before it is attached.
        if (!(layout instanceof GridLayoutManager)) {
            throw new ClassCastException("You should only use a GridLayoutManager with GridRecyclerView.");
        }
        super.setLayoutManager(layout);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child,
                                                   ViewGroup.LayoutParams params, int index, int count) {
        if (getAdapter() != null && getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutAnimationController.AnimationParameters animationParams =
                    (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;

            // Parameters are created once per child's layout params and reused on later layout
            // passes.
            if (animationParams == null) {
                animationParams = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParams;
            }

            GridLayoutManager layoutManager = (GridLayoutManager) getLayoutManager();
            int columns = layoutManager.getSpanCount();

            animationParams.count = count;
            animationParams.index = index;
            animationParams.columnsCount = columns;
            // Rounded up: a partial row is counted, so 10 items in 3 columns give 4
            // rows.
            animationParams.rowsCount = (count + columns - 1) / columns;

            // Rows and columns are counted back from the last item, so the last row is always full
            // and a partial row sits at the top, right-aligned. With 10 items in 3 columns, index
            // 9 gets row 3, column 2, index 1 gets row 1, column 0, and index 0 alone gets row 0,
            // column 2.
            final int invertedIndex = count - 1 - index;
            animationParams.column = columns - 1 - (invertedIndex % columns);
            animationParams.row = animationParams.rowsCount - 1 - invertedIndex / columns;

        } else {
            // Without an adapter or a grid manager, the default animation parameters apply.
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }
}
