/*
 * The two watch states a StoryMedia can hold; new entries start as UN_WATCH.
 */
package com.welsavo.app.brivetec.model

enum class WatchStatus {
    UN_WATCH, WATCHED
}
