package support

import app.support.isHexColor
import app.support.isWebUrl

/** 網址合法時回傳網址, 否則交給 [onInvalid] 並回傳 null */
fun webUrlOrNull(url: String?, onInvalid: (String?) -> Unit): String? {
    if (url.isWebUrl()) return url
    onInvalid(url)
    return null
}

/** 色碼合法時回傳色碼, 否則交給 [onInvalid] 並回傳 [default] */
fun String?.colorOrDefault(default: String, onInvalid: (String?) -> Unit): String {
    if (this != null && isHexColor()) return this
    onInvalid(this)
    return default
}
