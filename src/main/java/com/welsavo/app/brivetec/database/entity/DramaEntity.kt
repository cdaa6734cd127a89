package com.welsavo.app.brivetec.database.entity

/** A series of the search index and history: the drama repository's [app.drama3.DramaDetail]. */
typealias DramaEntity = app.drama3.DramaDetail
