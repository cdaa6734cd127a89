package com.welsavo.app.brivetec.api.comment.model

/** The server's answer to a request that returns nothing. */
class ApiResult
