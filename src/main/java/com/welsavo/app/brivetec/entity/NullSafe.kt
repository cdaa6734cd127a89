/*
 * Wraps a nullable value; get throws NoSuchElementException when it is null.
 */
package com.welsavo.app.brivetec.entity

import java.util.NoSuchElementException

class NullSafe<M>(val any: M?) {

    fun isEmpty(): Boolean = any == null

    fun get(): M = any ?: throw NoSuchElementException("No value present")
}
