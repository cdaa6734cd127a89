/*
 * Combines two listener interfaces for the same response type into one internal callback.
 */
package ad.state

internal interface AdCallback<Response : Any> : AdEventListener2<Response>, AdResponseListener<Response>
