/*
 * Holds one actor's id, name and thumbnail URL, all required and Java-serializable.
 */
package com.welsavo.app.brivetec.entity.drama

import java.io.Serializable

data class ActorInfo(val id: Int, val name: String, val thumbUrl: String): Serializable
