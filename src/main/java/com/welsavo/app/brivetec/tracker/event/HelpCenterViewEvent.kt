package com.welsavo.app.brivetec.tracker.event

import com.welsavo.tracker.TrackerEvent

/** The help centre (FAQ) was shown. */
class HelpCenterViewEvent : TrackerEvent()
