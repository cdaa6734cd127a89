/*
 * Common supertype that every event sent through the event bus must extend.
 */
package app.eventbus

open class BaseEvent
