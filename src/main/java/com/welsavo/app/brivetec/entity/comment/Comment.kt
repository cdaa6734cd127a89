/*
 * A Message subclass carrying a Reply list plus a repliesCount that is stored separately from that
 * list.
 */
package com.welsavo.app.brivetec.entity.comment

class Comment(
        id: String,
        versionedContent: List<VersionedContent>,
        author: Author,
        val repliesCount: Int,
        val replies: List<Reply>
) : Message(id, versionedContent, author)
