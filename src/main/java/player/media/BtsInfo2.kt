/*
 * HTTP playable tagged with an integer id; link and title are passed in swapped order.
 */
package player.media

import http.HttpPlayable

class BtsInfo2(val btsId: Int, btsTitle: String, link: String) : HttpPlayable(link, btsTitle)
