/*
 * Exposes one shared ThrowableSuppressor instance, supplied by CompatFactory.
 */
package util.errors

import app.compat.CompatFactory

object ThrowableSuppressorHolder {
  val suppressor: ThrowableSuppressor = CompatFactory()
}
