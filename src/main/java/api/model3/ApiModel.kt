package api.model3

/**
 * An item of a placement's data list (album, banner, predefined filter, ...).
 */
interface ApiModel
