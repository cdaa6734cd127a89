/*
 * Open subclass of BaseInfo that adds no members of its own.
 */
package app.version

import buildinfo.BaseInfo

open class BaseVersionInfo() : BaseInfo()
