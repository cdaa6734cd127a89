package com.welsavo.widget.recyclerview

import androidx.recyclerview.widget.RecyclerView
import base.BaseListAdapter

/** The list adapter of the older screens: [BaseListAdapter], with its click listener under this name. */
abstract class BaseRecyclerAdapter<T, VH : RecyclerView.ViewHolder> : BaseListAdapter<T, VH>() {

    interface OnItemClickListener<T> : BaseListAdapter.ItemClickListener<T>
}
