package ad.controller

/**
 * response is an ad.state.AdState (NoneState, InteractiveMediaState, ...); toString prints all three fields.
 */
class AdResponse(val type: AdBreak, val status: AdStatus, val response: ad.state.AdState) {
    override fun toString(): String {
        return "[type: $type, status: $status, response: $response]"
    }
}
