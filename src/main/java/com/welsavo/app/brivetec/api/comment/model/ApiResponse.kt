package com.welsavo.app.brivetec.api.comment.model

/** A page of items and the cursor of the next page (empty on the last). */
class ApiResponse<T>(val data: List<T>, val paging: Paging) {
    class Paging(val next: String?)
}
