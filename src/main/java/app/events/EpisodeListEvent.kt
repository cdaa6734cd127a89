/*
 * Declares a type that adds no members beyond those of AccountRepository.
 */
package app.events

interface EpisodeListEvent : AccountRepository
