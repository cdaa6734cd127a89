package com.welsavo.app.brivetec.network.news.model

import com.welsavo.app.brivetec.entity.news.News

/** A news item of `/news`, as the Information tab's news shows it. */
typealias NewsItem = News

/** The page the item links to. */
val NewsItem.url: String?
    get() = link
