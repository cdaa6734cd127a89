package download2

/**
 * Creates the [DownloadProcess] that runs each command of a [DownloadWorkflow].
 */
interface ProcessFactory {
    fun createProcess(): DownloadProcess
}
