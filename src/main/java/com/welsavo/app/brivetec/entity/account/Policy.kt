/*
 * Serializable policy entry; only accept can change after construction.
 */
package com.welsavo.app.brivetec.entity.account

import java.io.Serializable

data class Policy(
        val id: Int,
        val title: String,
        val link: String,
        val required: Boolean,
        var accept: Boolean
) : Serializable
