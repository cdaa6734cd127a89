/*
 * Adds and reads suppressed exceptions through Throwable methods found by reflection. If those
 * methods are absent, it does nothing or returns an empty list.
 */
package util.errors

open class ThrowableSuppressor {

  open fun suppress(cause: Throwable, exception: Throwable) {
    SuppressMethods.addSuppressedMethod?.invoke(cause, exception)
  }

  open fun createStrategy(): Ml.c_2 = Ml.b_2()

  open fun getSuppressedList(exception: Throwable): List<Throwable> {
    return SuppressMethods.getSuppressedMethod
      ?.invoke(exception)
      ?.let { @Suppress("UNCHECKED_CAST") (it as Array<Throwable>) }
      ?.asList()
      ?: emptyList()
  }

  private object SuppressMethods {
    /**
     * Looked up once, when SuppressMethods is first used; methods covers public members only.
     */
    private val throwableMethods = Throwable::class.java.methods

    val addSuppressedMethod = throwableMethods.firstOrNull {
      it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
    }

    val getSuppressedMethod = throwableMethods.firstOrNull {
      it.name == "getSuppressed"
    }
  }

}
