/*
 * Open subclass of ExtendedInfo that adds no members of its own.
 */
package app.version

import buildinfo.ExtendedInfo

open class ExtendedVersionInfo() : ExtendedInfo()
