package app.support

import android.util.Patterns
import androidx.core.text.HtmlCompat
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 將更新中的繁體中文狀態統一為「新劇集」, 其餘返回空字串
 */
fun String.normalizeStatus(): String = when (this) {
    "新劇集", "新集數", "連載中", "跟播中" -> "新劇集"
    else -> ""
}

/**
 * Returns "" for an empty string, a string not in yyyy/MM/dd form, or any exception during
 * parsing.
 */
fun String.toAgeString(): String {
    if (isEmpty()) return ""
    return try {
        val sdf = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
        val date = sdf.parse(this) ?: return ""
        val now = Calendar.getInstance()
        val birth = Calendar.getInstance().apply { time = date }

        var age = now[Calendar.YEAR] - birth[Calendar.YEAR]
        // Takes off a year if this year's birthday has not come yet. For example, born on month 5
        // day 10 and checked on month 5 day 9 gives the year difference minus one.
        if (now[Calendar.MONTH] < birth[Calendar.MONTH] ||
                now[Calendar.MONTH] == birth[Calendar.MONTH] &&
                now[Calendar.DAY_OF_MONTH] < birth[Calendar.DAY_OF_MONTH]) {
            age--
        }

        // A birth date in the future gives a negative age, which is shown as "0".
        if (age < 0) "0" else age.toString()
    } catch (e: Exception) {
        ""
    }
}


/**
 * 使用正規表示式驗證 16 進位色碼
 * @param notValidDo 當傳入的字串非色碼時要做的處理
 * @return 傳入的字串若為色碼字串則返回本身, 反之則返回 defaultColorString, 且進行非色碼的處理
 */
fun String?.hexColorOrDefault(defaultColorString: String, notValidDo: (CharSequence) -> Unit) =
        validOrDefault(defaultColorString, { this@hexColorOrDefault.isHexColor() }, { notValidDo(it!!) })


/**
 * @param notValidDo 當傳入的字串非 Http(s) Url 時要做的處理
 * @return 傳入的字串若為 Http(s) Url 則返回本身, 反之則返回空字串, 且進行非 Url 的處理
 */
fun String?.webUrlOrDefault(notValidDo: (String) -> Unit) =
        validOrDefault("", { this@webUrlOrDefault.isWebUrl() }, { notValidDo(it!!) })

/** 傳入的字串若為 Html 字串 轉換為可做為 textView text 的物件
 * @return 傳入的字串若為 Html 字串 則返回轉換成 CharSequence 物件的 Html 字串
 */
fun String.fromHtmlText(): CharSequence = HtmlCompat.fromHtml(this, 0)

/** 同 [fromHtmlText], 以參數傳入 */
@JvmName("fromHtmlTextOf")
fun fromHtmlText(text: String): CharSequence = text.fromHtmlText()

/** 非空白時返回本身, 否則返回 null */
fun CharSequence?.takeIfNotBlank(): CharSequence? = if (isNotNullOrBlank()) this else null

/** 不為 null、不為空且不只含空白字元 */
fun CharSequence?.isNotNullOrBlank(): Boolean = this != null && this.isNotEmpty() && !this.isBlank()

/** 計算 SHA-1 並以小寫 16 進位字串返回, 空白字串返回空字串 */
fun CharSequence?.toSha1(): String {
    // Null, empty or whitespace-only input returns "" and is never hashed.
    if (!isNotNullOrBlank()) return ""
    val digest = MessageDigest.getInstance("SHA-1")
    val bytes = digest.digest(toString().toByteArray(Charsets.UTF_8))
    return with(StringBuilder()) {
        for (b in bytes) {
            // The mask turns a negative byte into 0..255, so -1 gives "ff" and not "ffffffff". A
            // single digit is padded, so 0x0a becomes "0a" and the result is always 40 characters.
            val hex = Integer.toHexString(b.toInt() and 0xff)
            if (hex.length == 1) {
                append("0")
                append(hex)
            } else {
                append(hex)
            }
        }
        toString()
    }
}

/** 是否為 #RGB、#RRGGBB 或 #AARRGGBB 格式的色碼 */
fun CharSequence?.isHexColor(): Boolean {
    if (this != null) {
        // Only 3, 6 or 8 hex digits match, so "#fff" passes and "#ffff" fails.
        return Regex("^#([0-9a-fA-F]{3}|[0-9a-fA-F]{6}|[0-9a-fA-F]{8})$").matches(this)
    }
    return false
}

/** 是否為 e-mail 格式 */
fun CharSequence?.isEmail(): Boolean {
    if (this != null) {
        return Regex("^[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]+\\@[a-zA-Z0-9\\-]+(\\.[a-zA-Z0-9\\-]+)+$").matches(this)
    }
    return false
}

/** 是否為網址, rtsp 開頭的字串不算 */
fun CharSequence?.isWebUrl(): Boolean {
    if (this != null) {
        // The rtsp prefix is rejected case-insensitively before the WEB_URL check.
        if (startsWith("rtsp", true)) return false
        // matches() requires the whole string to be a URL, not just to contain one.
        return Patterns.WEB_URL.matcher(this).matches()
    }
    return false
}

/** 不為 null 且含非空白字元 */
fun CharSequence?.isNotBlankText(): Boolean = isNotNullOrBlank()

/** 同 [isNotBlankText], 以參數傳入 */
@JvmName("isNotBlankTextOf")
fun isNotBlankText(text: CharSequence?): Boolean = text.isNotBlankText()

/** 是否為色碼, 同 [isHexColor] */
fun matchesHexColor(text: CharSequence?): Boolean = text.isHexColor()

/** SHA-1 的小寫 16 進位字串, 同 [toSha1] */
fun CharSequence?.sha1Hex(): String = toSha1()

/** SHA-1 的小寫 16 進位字串, 同 [toSha1] */
val CharSequence?.sha1: String
    get() = toSha1()
