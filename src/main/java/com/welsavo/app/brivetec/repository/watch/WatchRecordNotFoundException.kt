/*
 * Unchecked exception with a fixed message saying a watch record was not found.
 */
package com.welsavo.app.brivetec.repository.watch

class WatchRecordNotFoundException : RuntimeException("Watch record not found.")
