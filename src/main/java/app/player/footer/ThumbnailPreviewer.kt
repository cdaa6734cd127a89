/*
 * Builds time-ranged thumbnail sprites from a WebVTT-style cue file and holds them in the
 * thumbnails holder. setThumbnailsLink must be called first, because loadThumbnails reads the link
 * and the base path derived from it. loadThumbnails fetches and parses the file on the calling
 * thread, groups cues by sprite image and starts a Glide bitmap load for each cue. setPosition and
 * getCurrentThumbnail pick a sprite by index and trigger a reload when that sprite has no bitmap.
 * Bitmaps are kept only while enabled is true and used heap stays below half of the maximum heap.
 */
package app.player.footer

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import app.player5.ThumbnailInfo
import app.player5.ThumbnailSprite
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import java.lang.ref.WeakReference
import java.net.URL

class ThumbnailPreviewer(private val activity: Activity) {
    private val TAG = ThumbnailPreviewer::class.java.simpleName

    private var enabled = false

    /**
     * This is an index into thumbnails.list, not into the cues of a sprite.
     */
    private var currentIndex = 0

    private var thumbnails = Thumbnails()

    private var thumbnailsLink = ""

    private var baseUrl = ""

    /**
     * This is half of the maximum heap in bytes. Loads start, and bitmaps are kept, only while
     * used heap (total minus free) is below it.
     */
    private var memoryThreshold = Runtime.getRuntime().maxMemory() * 0.5

    // Converts an "hh:mm:ss.mmm" cue timestamp into milliseconds.
    private fun parseTimestamp(timeString: String): Long {
        // The timestamp must have three colon fields and a dot in the seconds: "00:01:05.250"
        // gives 60,000 + 5,000 + 250 = 65,250 ms. Any other shape throws, and loadThumbnails
        // catches it.
        val parts = timeString.split(":")
        val hours = parts[0].toLong()
        val minutes = parts[1].toLong()
        val secAndMs = parts[2].split(".")
        val seconds = secAndMs[0].toLong()
        val milliseconds = secAndMs[1].toLong()

        return (hours * 3600000) + (minutes * 60000) + (seconds * 1000) + milliseconds
    }

    fun loadThumbnails(): Thumbnails {
        // The map is keyed by full sprite link, so cues that share one image end up in one
        // ThumbnailSprite, in the order each image first appears.
        val spriteMap = mutableMapOf<String, ThumbnailSprite>()
        try {
            // This is a blocking network read; a failure here or during parsing lands in the catch
            // below.
            val reader = URL(thumbnailsLink).openConnection().getInputStream().bufferedReader()
            val vttContent = reader.use {
                reader.readText()
            }
            val lines = vttContent.lines()
            for (i in lines.indices) {
                val line = lines[i].trim()
                // A timing line must be followed by a line of the form path#xywh=x,y,w,h. A timing
                // line without that next line is skipped.
                if (line.contains("-->")) {
                    val parts = line.split("-->")
                    val start = parseTimestamp(parts[0].trim())
                    val end = parseTimestamp(parts[1].trim())
                    if (i + 1 < lines.size) {
                        val nextLine = lines[i + 1].trim()
                        if (nextLine.contains("#xywh=")) {
                            val subParts = nextLine.split("#xywh=")
                            val link = baseUrl + subParts[0]
                            val map = subParts[1].split(",")
                            val sprite = spriteMap.getOrPut(link) { ThumbnailSprite(link) }
                            val x = map[0].toInt()
                            val y = map[1].toInt()
                            val width = map[2].toInt()
                            val height = map[3].toInt()
                            val thumbnail = ThumbnailInfo(
                                start = start,
                                end = end,
                                x = x,
                                y = y,
                                width = width,
                                height = height
                            )
                            sprite.thumbnails.add(thumbnail)
                            if (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory() < memoryThreshold && !activity.isDestroyed) {
                                // These options request original size, no downsampling, RGB_565
                                // and no hardware config. The whole sprite sheet is therefore
                                // decoded at full size as a software bitmap.
                                Glide.with(activity)
                                    .asBitmap()
                                    .load(link)
                                    .apply(RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).format(DecodeFormat.PREFER_RGB_565).disallowHardwareConfig().downsample(
                                        DownsampleStrategy.NONE))
                                    .into(object : CustomTarget<Bitmap>() {
                                        override fun onResourceReady(
                                            resource: Bitmap,
                                            transition: Transition<in Bitmap>?
                                        ) {
                                            // Memory is checked again because it may have grown
                                            // while the load ran. Only a weak reference is stored,
                                            // so the bitmap can be reclaimed.
                                            if (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory() < memoryThreshold && enabled) {
                                                sprite.bitmap = WeakReference(resource)
                                            }
                                        }

                                        override fun onLoadCleared(placeholder: Drawable?) {

                                        }
                                    })
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            // Errors are only printed, and sprites parsed before the failure still reach the list
            // below.
            ex.printStackTrace()
        }
        // The list is replaced inside the same Thumbnails instance, so callers already holding it
        // see the new sprites.
        thumbnails.list = spriteMap.values.toMutableList()
        return thumbnails
    }


    fun getCurrentThumbnail(): Thumbnails? {
        val sprite = thumbnails.list?.getOrNull(currentIndex)
        // A null list or an index past the end returns null without loading. The whole file is
        // reloaded only when the sprite's reference itself is null, not when the reference is
        // cleared.
        return if (sprite != null && sprite.bitmap == null) {
            loadThumbnails()
        } else {
            null
        }
    }

    fun release() {
        // Disabling first stops loads already in flight from attaching their bitmaps.
        setEnabled(false)
        thumbnails.list?.clear()
        thumbnails.list = null
    }

    fun resetPosition() {
        thumbnails.list = null
        currentIndex = 0
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setPosition(position: Long) {
        // The position in ms is divided by 4,000, so 10,000 ms gives index 2.
        currentIndex = (position / 4000).toInt()
    }

    fun setThumbnailsLink(thumbnailsLink: String) {
        this.thumbnailsLink = thumbnailsLink
        // This keeps the text before the last slash, or is empty when there is none: "a/b/t.vtt"
        // gives "a/b", and cue paths are appended to it as written.
        this.baseUrl = thumbnailsLink.substringBeforeLast("/", "")
        // For one specific host, a slash is added so that bare file names join correctly.
        if (Uri.parse(thumbnailsLink).host == "theater.kktv.com.tw") {
            baseUrl += "/"
        }
    }

    companion object

    /**
     * The list starts empty and becomes null after release or resetPosition, until the next load.
     */
    data class Thumbnails(var list: MutableList<ThumbnailSprite>? = mutableListOf())
}
