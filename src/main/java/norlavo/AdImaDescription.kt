package norlavo

/**
 * Storage of recorded events in files: events are appended to the current file, files are listed,
 * read back and deleted by name.
 */
internal interface AdImaDescription {
    fun store(data: EventData)

    fun deleteFile(name: String): Boolean

    fun readEvents(name: String): ArrayList<String>?

    fun listFileNames(): List<String>

    fun getSizeBytes(): Long
}
