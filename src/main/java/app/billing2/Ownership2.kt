/*
 * Records that a holder owns an item for a time window, with the source info kept in two forms.
 * For a Gson built to honor @Expose, srcInfoJson is only written and the typed srcInfo is only
 * read. Java serialization goes through a private proxy: writeReplace swaps in
 * SerializedOwnership, which carries srcInfoJson as text. Its readResolve then parses that text
 * back into a JsonElement and builds a fresh Ownership2. equals and hashCode cover all nine
 * constructor properties.
 */
package app.billing2

import com.welsavo.app.brivetec.entity.purchase.Item
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.io.Serializable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * T is declared out and appears only as the type of srcInfo, so an Ownership2 of a subtype can be
 * used where one of its supertype is expected.
 */
class Ownership2<out T>(
    @SerializedName("id")
    @Expose
    private val ownershipId: Int,

    @SerializedName("ownerId")
    @Expose
    private val ownerId: String,

    @SerializedName("holderId")
    @Expose
    private val holderId: String,

    @SerializedName("activateAt")
    @Expose
    private val activateAt: Long,

    @SerializedName("expiredAt")
    @Expose
    val expiredAt: Long,

    @SerializedName("src")
    @Expose
    private val src: String,

    @SerializedName("srcInfoJson")
    @Expose(deserialize = false)
    private val srcInfoJson: JsonElement?,

    @SerializedName("srcInfo")
    @Expose(serialize = false)
    val srcInfo: T?,

    @SerializedName("item")
    @Expose
    val item: Item

) : Serializable {

    companion object {

    }

    // JsonElement is not Serializable, so an ownership is written with its srcInfoJson as JSON text.
    private fun writeReplace(): Any = SerializedOwnership(
        ownershipId, ownerId, holderId, activateAt, expiredAt, src, srcInfoJson?.toString(), srcInfo, item)

    /**
     * This proxy is what Java serialization actually writes. It holds srcInfoJson as its toString
     * text, with null staying null, and types srcInfo as Any? because a nested class cannot use
     * the outer T.
     */
    private class SerializedOwnership(
        private val ownershipId: Int,
        private val ownerId: String,
        private val holderId: String,
        private val activateAt: Long,
        private val expiredAt: Long,
        private val src: String,
        private val srcInfoJson: String?,
        private val srcInfo: Any?,
        private val item: Item
    ) : Serializable {

        // Returns a new Ownership2 in place of the proxy once it is read back.
        // JsonParser.parseString turns the stored text, such as {"a":1}, back into a JsonObject,
        // while srcInfo passes through unchanged.
        private fun readResolve(): Any = Ownership2(
            ownershipId, ownerId, holderId, activateAt, expiredAt, src, srcInfoJson?.let { JsonParser.parseString(it) }, srcInfo, item)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is Ownership2<*>)
            return false

        if (ownershipId != other.ownershipId)
            return false

        if (ownerId != other.ownerId)
            return false

        if (holderId != other.holderId)
            return false

        if (activateAt != other.activateAt)
            return false

        if (expiredAt != other.expiredAt)
            return false

        if (src != other.src)
            return false

        // JsonElement compares by content, and srcInfo by T's own equals. A null on both sides
        // counts as equal.
        if (srcInfoJson != other.srcInfoJson)
            return false

        if (srcInfo != other.srcInfo)
            return false

        if (item != other.item)
            return false

        return true
    }

    override fun hashCode(): Int {
        var result = ownershipId.hashCode()
        result = 31 * result + ownerId.hashCode()
        result = 31 * result + holderId.hashCode()
        result = 31 * result + activateAt.hashCode()
        result = 31 * result + expiredAt.hashCode()
        result = 31 * result + src.hashCode()
        // A null srcInfoJson or srcInfo adds 0, which matches equals treating two nulls as equal.
        result = 31 * result + (srcInfoJson?.hashCode() ?: 0)
        result = 31 * result + (srcInfo?.hashCode() ?: 0)
        result = 31 * result + item.hashCode()
        return result
    }

    override fun toString(): String {
        return "Ownership(id=$ownershipId, ownerId=$ownerId, holderId=$holderId, activateTimestampMillis=$activateAt, expiredTimestampMillis=$expiredAt, src=$src, srcInfoJson=$srcInfoJson, srcInfo=$srcInfo, item=$item)"
    }
}
