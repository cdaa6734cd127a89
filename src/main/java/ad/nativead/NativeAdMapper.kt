/*
 * Wraps a Google Mobile Ads native ad and, once at construction, copies its headline, body, first
 * image URI and the first adapter response's ad source id into a fixed AdInfo.
 */
package ad.nativead

import ad.state.AdInfo
import ad.state.NativeAd2
import com.google.android.gms.ads.nativead.NativeAd

class NativeAdMapper(private val nativeAd: NativeAd) : NativeAd2<AdInfo> {

  class NativeAdInfo(
    override val lineId: String?,
    override val title: String?,
    override val text: String?,
    override val clickDestinationUrl: String?,
    override val mainImageUrl: String?
  ) : AdInfo

  override val info: AdInfo

  init {
    val lineId = nativeAd.responseInfo?.adapterResponses?.firstOrNull()?.adSourceId
    val title = nativeAd.headline
    val text = nativeAd.body
    val imageUrl = nativeAd.images.firstOrNull()?.uri?.toString()

    // The click destination is not read from the ad, so it is always null.
    info = NativeAdInfo(lineId, title, text, null, imageUrl)
  }
}
