package com.welsavo.widget.recyclerview.listener

import base.BaseListAdapter

/** A row click: its position, view, item and the view's transition name. */
typealias OnItemClickListener<T> = BaseListAdapter.ItemClickListener<T>
