package docinfo

import java.io.File

/** A document file on storage; content is null when it cannot be read. */
class DocumentInfo(val path: String) {
    val content: File? = File(path).takeIf { it.isFile && it.canRead() }
}
