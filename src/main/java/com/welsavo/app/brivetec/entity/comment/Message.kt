/*
 * Abstract serializable base for Comment and Reply; its versioned content is stored in the list
 * named message.
 */
package com.welsavo.app.brivetec.entity.comment

import java.io.Serializable

abstract class Message(
        val id: String,
        val message: List<VersionedContent>,
        val author: Author
) : Serializable
