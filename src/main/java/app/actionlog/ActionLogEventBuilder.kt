/*
 * Gathers a schema, a name and properties through chained setters, then build checks them and
 * creates a LogEvent.
 */
package app.actionlog

import app.actionlog.model.LogEvent
import app.support.isNotBlankText

class ActionLogEventBuilder {

  private var schema: String? = null

  private var name: String? = null

  private val properties: MutableMap<String, Any> = mutableMapOf()

  fun setSchema(schema: String): ActionLogEventBuilder = apply { this.schema = schema }

  fun setName(name: String): ActionLogEventBuilder = apply { this.name = name }

  fun putProperty(key: String, value: Any): ActionLogEventBuilder = apply { properties[key] = value }

  fun build(): LogEvent {
    val schema = schema
    val name = name
    // A missing or blank schema or name fails with an IllegalArgumentException that has no
    // message.
    if (schema == null || !schema.isNotBlankText() || name == null || !name.isNotBlankText()) {
      throw IllegalArgumentException()
    }
    return LogEvent(name, schema, properties)
  }
}
