package analytics2

interface OperationMeta {
    /**
     * Defaults are empty strings, not null, so op and event are still sent.
     */
    fun getOperation(): String = ""
    fun getEvent(): String = ""

    companion object
}
