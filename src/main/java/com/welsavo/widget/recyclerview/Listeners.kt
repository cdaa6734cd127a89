package com.welsavo.widget.recyclerview

import base.BaseListAdapter

object Listeners {

    /** A row click, as [BaseListAdapter.ItemClickListener] reports it. */
    interface OnItemClickListener<T> : BaseListAdapter.ItemClickListener<T>
}
