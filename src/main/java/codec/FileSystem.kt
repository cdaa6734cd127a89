package codec

import java.io.FileNotFoundException
import java.io.IOException
import om.U_2
import om.k_2
import om.l_2

@Throws(IOException::class)
fun l_2.createDirectories(dir: U_2, mustCreate: Boolean) {
    // Collect this dir and its ancestors that do not exist yet.
    val directories = ArrayDeque<U_2>()
    var canonicalDir: U_2? = dir

    while (true) {
        // The walk ends when h() yields null or j accepts the path.
        if (canonicalDir == null || j(canonicalDir)) {
            break
        }
        // addFirst keeps parents ahead of children, so creation starts at the outermost missing
        // ancestor.
        directories.addFirst(canonicalDir)
        canonicalDir = canonicalDir.h()
    }

    // With mustCreate, finding nothing to create is an error.
    if (mustCreate && directories.isEmpty()) {
        throw IOException("$dir already exists.")
    }

    // Create directories from the earliest missing ancestor to this directory.
    for (directory in directories) {
        f(directory)
    }
}

/** Returns true if [path] identifies an existing file, directory, etc. */
@Throws(IOException::class)
fun l_2.exists(path: U_2): Boolean = m(path) != null

/** Returns the file metadata for [path]. */
@Throws(IOException::class)
fun l_2.metadata(path: U_2): k_2 = m(path)
        ?: throw FileNotFoundException("no such file: $path")
