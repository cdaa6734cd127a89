/*
 * An exception that keeps a private integer error code beside its message.
 */
package com.welsavo.app.brivetec.billing

class BillingException(private val errorCode: Int, message: String) : Exception(message)
