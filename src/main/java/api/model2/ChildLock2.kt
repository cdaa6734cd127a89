/*
 * Holds the child-lock flags read from the JSON keys isEnabled and isPinSet. Both are var, so
 * equality and the hash change whenever either flag is set.
 */
package api.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ChildLock2(
        @SerializedName("isEnabled") var enabled: Boolean = false,
        @SerializedName("isPinSet") var pinSet: Boolean = false
) : Serializable {

    /*

{
  "isEnabled": boolean,    // 兒童鎖是否啟用
  "isPinSet": boolean      // PIN碼是否設定
}

     */

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ChildLock2) {
            return false
        }
        if (enabled != other.enabled) {
            return false
        }
        if (pinSet != other.pinSet) {
            return false
        }
        return true
    }

    /**
     * True and false hash as 1231 and 1237. For example, enabled=true and pinSet=false give
     * 1231*31+1237 = 39398.
     */
    override fun hashCode(): Int {
        return enabled.hashCode() * 31 + pinSet.hashCode()
    }

    override fun toString(): String {
        return "ApiChildLock(" +
                "isEnabled=$enabled, " +
                "isPinSet=$pinSet" +
                ")"
    }
}
