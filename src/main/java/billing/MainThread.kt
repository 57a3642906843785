package billing

import android.os.Handler
import android.os.Looper

/** The main thread's handler, where purchases are launched. */
object MainThread {
    @JvmField
    val handler = Handler(Looper.getMainLooper())
}
