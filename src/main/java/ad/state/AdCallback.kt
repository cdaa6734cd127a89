package ad.state

/**
 * Combines the event and response listeners for one response type.
 */
interface AdCallback<Response> : AdEventListener2<Response>, AdResponseListener<Response>
