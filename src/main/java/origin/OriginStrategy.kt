package origin

/**
 * How a playable picks the origin it streams from; passed through to the playable as given.
 */
interface OriginStrategy
