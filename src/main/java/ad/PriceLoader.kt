package ad

import android.os.Handler
import android.os.Looper
import app.auth.TokenStore

/** Starts backend tasks. */
object PriceLoader {

    /**
     * Runs the task; with withToken, once the backend token is there (a guest login runs first
     * when none is stored). While another guest login is under way the task waits for it.
     */
    @JvmStatic
    fun launch(task: BackendTask, withToken: Boolean) {
        if (!withToken) {
            task.invoke("")
        } else if (!TokenStore.withToken(task)) {
            Handler(Looper.getMainLooper()).postDelayed({ launch(task, true) }, 200)
        }
    }
}
