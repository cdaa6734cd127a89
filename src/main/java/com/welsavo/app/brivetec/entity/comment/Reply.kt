/*
 * Message subclass whose only addition is a parentId string.
 */
package com.welsavo.app.brivetec.entity.comment

class Reply(
        id: String,
        versionedContent: List<VersionedContent>,
        author: Author,
        val parentId: String
) : Message(id, versionedContent, author)
