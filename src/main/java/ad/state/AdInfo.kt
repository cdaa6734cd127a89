package ad.state

/**
 * Every field is nullable, so an implementation may leave any of them unset.
 */
interface AdInfo {
    val adId: String?

    val title: String?

    val bannerUrl: String?

    val clickThrough: String?

    val clickAction: String?
}
