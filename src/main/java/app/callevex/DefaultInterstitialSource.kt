/*
 * Fetches interstitials for a placement from DramaService and reduces the response to one
 * QuavoNiaInterstitial. fetchInterstitial chains three map steps: drop entries outside their time
 * window or without a usable image, convert each survivor to the domain type, then take the first.
 * Image selection runs inside the filter step, so images reach the conversion already narrowed to
 * the screen-matched size and rewritten to originals URLs.
 */
package app.callevex

import util.DimensionUtil
import util.ImageSize
import util.ImageUrls
import io.reactivex.rxjava3.core.Single
import app.support.isNotBlankText
import api.quavonia.ApiQuavoNiaInterstitial
import api.quavonia.ApiQuavoNiaInterstitialImage
import com.welsavo.app.brivetec.entity.quavonia.QuavoNiaInterstitial
import drama.remote.DramaService
import app.retry.SchedulerProvider

internal class DefaultInterstitialSource(private val quavoNiaApiClient: DramaService) : InterstitialSource {

    private val tag = DefaultInterstitialSource::class.java.simpleName

    override fun fetchInterstitial(
        placementId: String,
        userId: String?,
        dramaId: String?,
        areaId: Int?
    ): Single<QuavoNiaInterstitial> {
        // The service's list order decides which interstitial wins, since filtering and conversion
        // keep that order.
        return quavoNiaApiClient.fetchDramaList(
            placementId, userId, dramaId, areaId
        )
            .subscribeOn(SchedulerProvider.io())
            .map(::applyActiveFilter)
            .map(::mapToQuavoNiaInterstitials)
            .map(::firstInterstitial)
    }

    private fun applyActiveFilter(interstitials: List<ApiQuavoNiaInterstitial>): List<ApiQuavoNiaInterstitial> {
        return interstitials.filterActiveInterstitials()
    }

    private fun mapToQuavoNiaInterstitials(interstitials: List<ApiQuavoNiaInterstitial>): List<QuavoNiaInterstitial> {
        return interstitials.map { it.asInterstitial() }
    }

    /**
     * Throws on an empty list, which inside map becomes the Single's error, e.g. when every
     * interstitial has expired.
     */
    private fun firstInterstitial(interstitials: List<QuavoNiaInterstitial>): QuavoNiaInterstitial {
        return interstitials.firstOrNull()
            ?: throw IllegalStateException("Not found any valid launch data.")
    }

    // ============================================================
    // === Logics ===
    // ============================================================

    private fun List<ApiQuavoNiaInterstitialImage>.filterByScreenSize(): List<ApiQuavoNiaInterstitialImage> {
        // Returns early so findClosest is never called with an empty vararg.
        if (this.isEmpty()) {
            return emptyList()
        }

        val screenSize = ImageSize(
            DimensionUtil.screenWidth(),
            DimensionUtil.screenHeight()
        )
        val images = this.map { ImageSize(it.width, it.height) }

        // Every candidate size is passed to findClosest against the device screen. The result is
        // then matched by width and height.
        val targetSize = screenSize.findClosest(*images.toTypedArray())

        // Keeps every image with the chosen dimensions. Two 1080x1920 images both survive when
        // 1080x1920 is picked, and images of any other size are dropped.
        return this.filter {
            it.width == targetSize.width && it.height == targetSize.height
        }
    }

    private fun List<ApiQuavoNiaInterstitialImage>?.selectValidImages(): List<ApiQuavoNiaInterstitialImage> {
        if (this.isNullOrEmpty()) {
            return emptyList()
        }

        // Images with non-positive width or height or a blank url are dropped before size
        // matching, so a 0x0 entry never competes as a closest size.
        return this.filter { image ->
            image.width > 0 && image.height > 0 && image.url.isNotBlankText()
        }.filterByScreenSize()
            .withOriginalImagePaths()
    }

    private fun List<ApiQuavoNiaInterstitial>.filterActiveInterstitials(): List<ApiQuavoNiaInterstitial> {
        if (this.isEmpty()) {
            return emptyList()
        }

        // Impression timestamps are in seconds.
        val now = System.currentTimeMillis() / 1000

        return this.filter { interstitial ->

            val isDateValid = interstitial.startTimestamp <= now && now < interstitial.endTimestamp

            // An interstitial with no image left after validation and size matching is dropped
            // even inside its window.
            val launchUrls = interstitial.mainImages.selectValidImages()
            val isLaunchUrlValid = launchUrls.isNotEmpty()

            isDateValid && isLaunchUrlValid
        }.map {
            // Replaces mainImages with the processed list so that asInterstitial reads an
            // originals URL of the matched size, not the raw response image.
            it.copy(
                mainImages = it.mainImages.selectValidImages()
            )
        }
    }

    private fun List<ApiQuavoNiaInterstitialImage>.withOriginalImagePaths(): List<ApiQuavoNiaInterstitialImage> {
        if (this.isEmpty()) {
            return emptyList()
        }

        return this.filter {
            it.url.isNotBlankText()
        }.map {
            // Each image is rebuilt with the same width and height, and its url is passed through
            // ImageUrls.buildUrl with "originals".
            ApiQuavoNiaInterstitialImage(
                width = it.width,
                height = it.height,
                url = ImageUrls.buildUrl(it.url!!, "originals")
            )
        }
    }

    private fun ApiQuavoNiaInterstitial.asInterstitial(): QuavoNiaInterstitial {

        // Takes the first processed image. Missing images or fields fall back to empty strings and
        // empty lists, so none of these constructor arguments is null.
        val imageUrl = mainImages?.firstOrNull()?.url ?: ""

        val action = actionValue ?: ""
        val start = startTimestamp
        val end = endTimestamp
        val lineIdValue = lineId ?: ""
        val campaignValue = campaign ?: ""

        val impressionList = impressionUrls ?: emptyList()
        val clickUrlList = clickUrls ?: emptyList()

        return QuavoNiaInterstitial(
            actionValue = action,
            mainImageUrl = imageUrl,
            startTimestamp = start,
            endTimestamp = end,
            lineId = lineIdValue,
            campaign = campaignValue,
            impressionUrls = impressionList,
            clickUrls = clickUrlList
        )

    }
}
