package com.welsavo.app.brivetec

/** Resource ids the screens look views up by. */
object ResourceIds {

    object ViewIds {
        val toolbar_title = R.id.toolbar_title
        val toolbar_back = R.id.toolbar_back
        val faq_detail_list = R.id.faq_detail_list
        val faq_detail_scroll = R.id.faq_detail_scroll
        val faq_detail_other = R.id.faq_detail_other
    }
}
