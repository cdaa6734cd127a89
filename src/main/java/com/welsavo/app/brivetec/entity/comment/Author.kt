/*
 * Serializable author details, attached to every Message through its constructor.
 */
package com.welsavo.app.brivetec.entity.comment

import java.io.Serializable

data class Author(
        val userId: String,
        val name: String,
        val photo: String,
        val isOwner: Boolean
) : Serializable
