package convert

import android.net.Uri

/** One Word to PDF conversion: its state, and the PDF once it is done. */
class ResultData(val sourcePath: String, val name: String) {
    var state: Int = STATE_CONVERTING
    var outputUri: Uri? = null

    companion object {
        const val STATE_CONVERTING = 0
        const val STATE_DONE = 1
        const val STATE_FAILED = 2
    }
}
