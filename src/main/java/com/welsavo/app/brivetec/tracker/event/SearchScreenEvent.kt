package com.welsavo.app.brivetec.tracker.event

import com.welsavo.tracker.TrackerEvent

/** The search tab was shown. */
class SearchScreenEvent : TrackerEvent()
