package app.common

import android.util.Base64
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Decrypts the payloads that the server sends encrypted (a series' info, an episode's part info,
 * playback info, mission progress): Base64 text of an AES cipher text
 * (AES/CBC/PKCS5Padding, the 16-byte IV in front of the cipher text).
 *
 * Each kind of payload names its key; the keys are a setting of the app's own, [keys], not values
 * of the code.
 */
object Base64Decryptor {

    /** Which key a payload is encrypted with: [keyName] is its entry in [keys]. */
    open class Options(val keyName: String) {
        class Default : Options("default")
        class Episode : Options("episode")
    }

    private const val KEY_PROPERTY = "brivetec.payloadKey."

    /**
     * The AES keys (Base64 text) by key name. Read at start from the system properties
     * "brivetec.payloadKey.<name>"; a run or test may set them before the clients are used. The
     * backend replacement encrypts with the same keys.
     */
    val keys: MutableMap<String, String> = ConcurrentHashMap(
        System.getProperties().stringPropertyNames()
            .filter { it.startsWith(KEY_PROPERTY) }
            .associate { it.removePrefix(KEY_PROPERTY) to System.getProperty(it) }
    )

    /** Null stays null; a payload that does not decrypt with its key throws. */
    fun decrypt(data: String?, options: Options): String? {
        if (data == null) return null
        val key = keys[options.keyName] ?: throw IllegalStateException("No key set for ${options.keyName}")
        val bytes = Base64.decode(data, Base64.DEFAULT)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(
            Cipher.DECRYPT_MODE,
            SecretKeySpec(Base64.decode(key, Base64.DEFAULT), "AES"),
            IvParameterSpec(bytes, 0, 16)
        )
        return String(cipher.doFinal(bytes, 16, bytes.size - 16), Charsets.UTF_8)
    }
}
