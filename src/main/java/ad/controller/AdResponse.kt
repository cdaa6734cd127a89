package ad.controller

/**
 * response is ad.state.AdResponse, not this class; toString prints all three fields.
 */
class AdResponse(val type: AdBreak, val status: AdStatus, val response: ad.state.AdResponse) {
    override fun toString(): String {
        return "[type: $type, status: $status, response: $response]"
    }
}
