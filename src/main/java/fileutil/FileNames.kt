package fileutil

import java.io.File

/** The name of the file at path, without its folder. */
fun getFileName(path: String?): String = File(path ?: "").name
