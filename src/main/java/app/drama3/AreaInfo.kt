package app.drama3

/**
 * One row of drama_categories: an area of the home feed with its place in the list and its flags.
 */
class AreaInfo {

    var id: Int = 0

    var sequence: Int = 0

    var isEnable: Boolean = false

    var isHighlight: Boolean = false

    var name: String? = null

    var ga: String? = null

    var isVisited: Boolean = false
}
