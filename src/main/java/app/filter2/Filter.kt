/*
 * Holds a text and a match condition as a serializable, selectable value; equality and hashing use
 * only the text and the condition, and the condition is one of four singleton objects.
 */
package app.filter2

import com.welsavo.app.brivetec.entity.Selectable

import java.io.Serializable

class Filter(
    val text: String,
    val condition: Condition
) : Serializable, Selectable {

    sealed class Condition : Serializable {
        object ContainsCondition : Condition() {
            /**
             * Returning the singleton when deserializing keeps a single instance, so the identity
             * comparison of conditions in equals still matches after a Java serialization round
             * trip.
             */
            private fun readResolve(): Any = ContainsCondition
        }
        object StartsWithCondition : Condition() {
            private fun readResolve(): Any = StartsWithCondition
        }
        object EndsWithCondition : Condition() {
            private fun readResolve(): Any = EndsWithCondition
        }
        object EqualsCondition : Condition() {
            private fun readResolve(): Any = EqualsCondition
        }
    }

    /**
     * This is mutable and left out of equals and hashCode, so selecting a filter never changes how
     * it compares or where it hashes.
     */
    override var isSelected: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Filter) return false
        if (text != other.text) return false
        if (condition != other.condition) return false
        return true
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        result = result * 31 + condition.hashCode()
        return result
    }

    override fun toString(): String {
        return "Filter(text=$text, condition=$condition)"
    }
}
