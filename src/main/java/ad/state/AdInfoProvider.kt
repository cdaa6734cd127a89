/*
 * Gives access to an optional ad info whose type the implementer fixes.
 */
package ad.state

interface AdInfoProvider<Info : AdInfo> {
    val info: Info?
}
