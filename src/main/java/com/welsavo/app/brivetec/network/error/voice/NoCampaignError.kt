/*
 * Response error type that passes its message and code to ResponseError.
 */
package com.welsavo.app.brivetec.network.error.voice

import com.welsavo.app.brivetec.network.error.ResponseError

class NoCampaignError(message: String, code: Int) : ResponseError(message, code)
