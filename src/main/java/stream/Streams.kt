/*
 * Closes a possibly null Closeable, printing rather than throwing any exception.
 */
package stream

import java.io.Closeable

object Streams {
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
