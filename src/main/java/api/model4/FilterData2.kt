package api.model4

/**
 * One content of the search service's answer; the same model as ApiFilterData.
 */
typealias FilterData2 = ApiFilterData
