package router

import android.content.Context
import java.io.File
import java.io.IOException

/**
 * Files the app keeps in folders of its files directory (folder names such as "/ab" name a folder
 * in it).
 */
class FileStorage(private val context: Context) : app.platform.FileStorage {

    private fun folder(folderName: String): File = File(context.filesDir, folderName)

    override fun listFiles(folderName: String): Array<File?>? =
        folder(folderName).listFiles()?.map<File, File?> { it }?.toTypedArray()

    override fun writeText(folderName: String, child: String?, text: String?) {
        getFile(folderName, child ?: return)?.writeText(text.orEmpty())
    }

    /** The file [childName] in the folder, which is made when missing; null where it cannot be. */
    override fun getFile(folderName: String, childName: String): File? {
        val folder = folder(folderName)
        if (!folder.isDirectory && !folder.mkdirs()) return null
        return File(folder, childName)
    }

    override fun readText(folderName: String, child: String?): String? {
        child ?: return null
        return try {
            File(folder(folderName), child).takeIf { it.isFile }?.readText()
        } catch (e: IOException) {
            null
        }
    }
}
