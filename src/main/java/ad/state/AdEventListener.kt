/*
 * Callbacks that report an ad response when it is loaded, shown or clicked.
 */
package ad.state

interface AdEventListener<Response> {

    // 廣告場景已顯示。
    fun onImpression(response: Response)

    // 用戶點擊廣告場景。
    fun onClicked(response: Response)

    fun onLoaded(response: Response)
}
