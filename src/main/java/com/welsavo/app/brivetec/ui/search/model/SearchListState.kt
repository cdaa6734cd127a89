package com.welsavo.app.brivetec.ui.search.model

/** Whether the search tab's lists are attached to the screen. */
enum class SearchListState { Attached, Detached }
