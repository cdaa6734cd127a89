/*
 * Maps each ad product to a type string; BTS and Official share VOD.
 */
package ad.controller

enum class AdProductType(val productType: String) {
    BTS("VOD"),
    FAST("FAST"),
    Official("VOD");
}
