/*
 * Holds one ownership entry read by Gson, linking an owner and a holder to an item with activation
 * and expiry times, a source name and free-form source JSON. Java serialization never writes the
 * record directly: writeReplace swaps in SerializedOwnershipRecord, which keeps srcInfo as JSON
 * text. That class's readResolve then builds a new OwnershipRecord when the stream is read back.
 * equals and hashCode cover every field, srcInfo included.
 */
package api.model2

import api.model5.ApiItem
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.io.Serializable

class OwnershipRecord(
        @Expose
        @SerializedName("id") val id: Int = 0,
        @Expose
        @SerializedName("ownerId") val ownerId: String? = null,
        @Expose
        @SerializedName("holderId") val holderId: String? = null,
        @Expose
        @SerializedName("activateAt") val activateTimestampMillis: Long = 0L,
        @Expose
        @SerializedName("expiredAt") val expiredTimestampMillis: Long = 0L,
        @Expose
        @SerializedName("src") val src: String? = null,
        @Expose
        @SerializedName("srcInfo") val srcInfo: JsonElement? = null,
        @Expose
        @SerializedName("item") val item: ApiItem? = null
) : Serializable {

    // JsonElement is not Serializable, so a record is written with its srcInfo as JSON text.
    private fun writeReplace(): Any = SerializedOwnershipRecord(
            id, ownerId, holderId, activateTimestampMillis, expiredTimestampMillis, src, srcInfo?.toString(), item)

    /**
     * A nested, not inner, class, so it holds no reference to an outer record. item is written as
     * is, so writing fails unless item is null or its runtime object is Serializable.
     */
    private class SerializedOwnershipRecord(
            private val id: Int,
            private val ownerId: String?,
            private val holderId: String?,
            private val activateTimestampMillis: Long,
            private val expiredTimestampMillis: Long,
            private val src: String?,
            private val srcInfo: String?,
            private val item: ApiItem?
    ) : Serializable {

        // Runs after the stream is read and returns the rebuilt record in place of this holder. A
        // null srcInfo stays null, and the text null written for a JsonNull parses back to
        // JsonNull.
        private fun readResolve(): Any = OwnershipRecord(
                id, ownerId, holderId, activateTimestampMillis, expiredTimestampMillis, src, srcInfo?.let { JsonParser.parseString(it) }, item)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is OwnershipRecord) {
            return false
        }
        if (id != other.id) {
            return false
        }
        if (ownerId != other.ownerId) {
            return false
        }
        if (holderId != other.holderId) {
            return false
        }
        if (activateTimestampMillis != other.activateTimestampMillis) {
            return false
        }
        if (expiredTimestampMillis != other.expiredTimestampMillis) {
            return false
        }
        if (src != other.src) {
            return false
        }
        if (srcInfo != other.srcInfo) {
            return false
        }
        if (item != other.item) {
            return false
        }
        return true
    }

    /**
     * Mixes the same eight fields that equals compares, so records that are equal hash alike.
     * srcInfo hashes by its tree, not by its text.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = result * 31 + (ownerId?.hashCode() ?: 0)
        result = result * 31 + (holderId?.hashCode() ?: 0)
        result = result * 31 + activateTimestampMillis.hashCode()
        result = result * 31 + expiredTimestampMillis.hashCode()
        result = result * 31 + (src?.hashCode() ?: 0)
        result = result * 31 + (srcInfo?.hashCode() ?: 0)
        result = result * 31 + (item?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ApiOwnership(" +
                "id=$id, " +
                "ownerId=$ownerId, " +
                "holderId=$holderId, " +
                "activateTimestampMillis=$activateTimestampMillis, " +
                "expiredTimestampMillis=$expiredTimestampMillis, " +
                "src=$src, " +
                "srcInfo=$srcInfo, " +
                "item=$item" +
                ")"
    }
}
