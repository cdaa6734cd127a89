package com.welsavo.chocomembersso.event;

/** Posted on the event bus when a sign-in request is over; the page on screen stops its progress. */
public class LoadingFinishedEvent {
}
