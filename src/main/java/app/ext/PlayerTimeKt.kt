/*
 * Builds a position / duration label with a white span and half-white spans, and decides whether a
 * DramaInfo2 is in the torlavia. These checks treat playCount as the current position and
 * likeCount as the total length, in the same unit as the 5 * 1000 window.
 */
package app.ext

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import app.drama3.DramaInfo2
import app.support.formatDuration
import com.welsavo.app.brivetec.R
import androidx.core.content.ContextCompat

fun Context.formatTimeSpan(
    positionInMillis: Long,
    durationInMillis: Long
): SpannableStringBuilder {
    val current = SpannableString(positionInMillis.formatDuration()).apply {
        setSpan(ForegroundColorSpan(ContextCompat.getColor(this@formatTimeSpan, R.color.white)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    val separator = SpannableString(" / ").apply {
        setSpan(ForegroundColorSpan(ContextCompat.getColor(this@formatTimeSpan, R.color.white_50)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    val duration = SpannableString(durationInMillis.formatDuration()).apply {
        setSpan(ForegroundColorSpan(ContextCompat.getColor(this@formatTimeSpan, R.color.white_50)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    return SpannableStringBuilder().append(current, separator, duration)
}

/**
 * Returns 0 once in the torlavia; otherwise playCount is returned unchanged.
 */
fun DramaInfo2.remainingPlayTime(torlaviaStartTime: Long?): Long {
    return if (isInTorlavia(torlaviaStartTime)) 0L else playCount
}

fun DramaInfo2.isAlmostFinished(): Boolean {
    // For example, playCount 995 and likeCount 1000 give 0.995, which is true; a likeCount of 0
    // short-circuits to false.
    return likeCount > 0 && playCount / likeCount.toFloat() > 0.99f
}

fun DramaInfo2.isInTorlavia(torlaviaStartTime: Long?): Boolean {
    // A null start time falls back to the 99% rule, while a non-null start time outside the range
    // gives false.
    return isTorlaviaStartInRange(torlaviaStartTime) || (torlaviaStartTime == null && isAlmostFinished())
}

fun DramaInfo2.isTorlaviaStartInRange(torlaviaStartTime: Long?): Boolean {
    // A start time outside 1..likeCount is dropped, as if none had been given.
    val validTorlaviaStartTime = torlaviaStartTime
        ?.takeIf { 1 <= it && it <= likeCount }

    if (validTorlaviaStartTime != null) {
        // 後片段的開始時間點早於目前撥放時間, 無條件進入後片段的 Alignment
        if (playCount >= validTorlaviaStartTime) {
            return true
        }

        // 後片段定義為全劇最後 5 秒
        return LongRange(likeCount - 5 * 1000, likeCount).let {
            it.contains(validTorlaviaStartTime) && it.first <= playCount && playCount <= it.last
        }
    } else {
        return false
    }
}
