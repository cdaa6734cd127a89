/*
 * Contract for any value carrying a non-null id and a non-null label.
 */
package app.platform

interface Identity {
    val id: String
    val label: String

}
