package util

/**
 * The decryptor as the mission and playback clients name it; the work is
 * app.common.Base64Decryptor's, with these keys.
 */
object Base64Decryptor {

    open class Key(keyName: String) : app.common.Base64Decryptor.Options(keyName) {
        class DecryptKey : Key("decryptKey")
        class DecryptionKey : Key("decryptionKey")
    }

    fun decrypt(data: String?, key: Key): String? = app.common.Base64Decryptor.decrypt(data, key)
}
