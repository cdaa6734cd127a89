package buildinfo

/**
 * The base that app.version.ExtendedVersionInfo opens for the app. Nothing in the tree calls a
 * member of it, so it has none.
 */
open class ExtendedInfo
