/*
 * Contract for listing, reading, writing and fetching files by folder and child name; lookups may
 * return null.
 */
package app.platform

import java.io.File

interface FileStorage {
    fun listFiles(folderName: String): Array<File?>?

    fun writeText(folderName: String = "", child: String?, text: String?)

    fun getFile(folderName: String, childName: String): File?

    fun readText(folderName: String = "", child: String?): String?
}
