/*
 * Models a typed key/value entry whose value is an Int, Long, Float, Double or nullable String,
 * with one nested subclass per value kind and Gson field names type, key and value. The base
 * constructor is private, so only classes nested inside Extra can extend it, and these five
 * subclasses form the whole hierarchy. Each subclass compares, hashes and prints its own three
 * fields. Instances of different subclasses are never equal, even when type and key match.
 */
package api.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

abstract class Extra private constructor() {

    class IntExtra(
        @Expose @SerializedName("type") val type: String,
        @Expose @SerializedName("key") val key: String,
        @Expose @SerializedName("value") val value: Int
    ) : api.model.Extra() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is IntExtra) return false

            if (type != other.type) return false
            if (key != other.key) return false
            if (value != other.value) return false

            return true
        }

        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + key.hashCode()
            // value is added as is, so the result is 31*(31*type.hashCode()+key.hashCode())+value,
            // and it wraps silently on Int overflow.
            result = 31 * result + value
            return result
        }

        /**
         * The prefix names the subclass, so printed output shows which value kind was built.
         */
        override fun toString(): String {
            return "IntExtra(" +
                    "type=$type, " +
                    "key=$key, " +
                    "value=$value" +
                    ")"
        }
    }

    class LongExtra(
        @Expose @SerializedName("type") val type: String,
        @Expose @SerializedName("key") val key: String,
        @Expose @SerializedName("value") val value: Long
    ) : api.model.Extra() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LongExtra) return false

            if (type != other.type) return false
            if (key != other.key) return false
            if (value != other.value) return false

            return true
        }

        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + key.hashCode()
            // Long.hashCode folds the 64 bits into 32 by XOR of the high and low halves, so a
            // value of 1L shl 32 hashes to 1, the same as 1L.
            result = 31 * result + value.hashCode()
            return result
        }

        override fun toString(): String {
            return "LongExtra(" +
                    "type=$type, " +
                    "key=$key, " +
                    "value=$value" +
                    ")"
        }
    }

    class FloatExtra(
        @Expose @SerializedName("type") val type: String,
        @Expose @SerializedName("key") val key: String,
        @Expose @SerializedName("value") val value: Float
    ) : api.model.Extra() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FloatExtra) return false

            if (type != other.type) return false
            if (key != other.key) return false
            // compareTo is used instead of == so that equals agrees with Float.hashCode. NaN
            // matches NaN, where == would say false, and 0.0f does not match -0.0f, where == would
            // say equal. Those two zeros hash differently.
            if (value.compareTo(other.value) != 0) return false

            return true
        }

        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + key.hashCode()
            result = 31 * result + value.hashCode()
            return result
        }

        override fun toString(): String {
            return "FloatExtra(" +
                    "type=$type, " +
                    "key=$key, " +
                    "value=$value" +
                    ")"
        }
    }

    class DoubleExtra(
        @Expose @SerializedName("type") val type: String,
        @Expose @SerializedName("key") val key: String,
        @Expose @SerializedName("value") val value: Double
    ) : api.model.Extra() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DoubleExtra) return false

            if (type != other.type) return false
            if (key != other.key) return false
            // This uses the same compareTo rule as FloatExtra. NaN matches NaN and 0.0 does not
            // match -0.0, which keeps equals consistent with Double.hashCode.
            if (value.compareTo(other.value) != 0) return false

            return true
        }

        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + key.hashCode()
            result = 31 * result + value.hashCode()
            return result
        }

        override fun toString(): String {
            return "DoubleExtra(" +
                    "type=$type, " +
                    "key=$key, " +
                    "value=$value" +
                    ")"
        }
    }

    class StringExtra(
        @Expose @SerializedName("type") val type: String,
        @Expose @SerializedName("key") val key: String,
        @Expose @SerializedName("value") val value: String?
    ) : api.model.Extra() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StringExtra) return false

            if (type != other.type) return false
            if (key != other.key) return false
            // value may be null, and two null values compare equal through Kotlin's null-safe !=.
            if (value != other.value) return false

            return true
        }

        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + key.hashCode()
            // A null value contributes 0, which matches equals treating two nulls as equal.
            result = 31 * result + (value?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "StringExtra(" +
                    "type=$type, " +
                    "key=$key, " +
                    "value=$value" +
                    ")"
        }
    }
}
