package com.welsavo.app.brivetec.ui.search.model

/** Whether the search tab's input is collapsed or expanded for typing. */
enum class SearchStatus { CollapsedState, ExpandedState }
