package api.model4

/**
 * An episode of a drama's info (eps_info); the same model as ApiEpisode.
 */
typealias Episode2 = ApiEpisode
