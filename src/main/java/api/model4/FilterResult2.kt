package api.model4

/**
 * The search service's answer for a channel's contents; the same model as ApiFilterResult.
 */
typealias FilterResult2 = ApiFilterResult
