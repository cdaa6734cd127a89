package com.welsavo.app.brivetec.api.comment.model

/** One item the server answered with. */
class ApiPageResult<T>(val data: T)
