/*
 * Waits 800 ms on the splash screen and then opens ReaderTitlePageActivity. It forwards the launch
 * intent's data, type, URI grant flags and "from" extra, then finishes the splash activity.
 */
package app.reader.home

import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.tallator.free.viewer.ui.ReaderSplashActivity
import com.tallator.free.viewer.ui.ReaderTitlePageActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class SplashLaunchTask(private val activity: ReaderSplashActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(800L)
        val splashActivity = this.activity
        val rawIntent = splashActivity.intent
        val intent = Intent(splashActivity, ReaderTitlePageActivity::class.java)
        if (rawIntent != null) {
            val data = rawIntent.data
            if (data != null) {
                // The type may be null and is copied as it is.
                intent.setDataAndType(data, rawIntent.type)
                // 3 is read and write URI permission: the target gets those the incoming intent
                // grants. Persistable permission (64) is passed on only when the incoming intent
                // had it.
                intent.addFlags(rawIntent.flags and 3)
                if ((rawIntent.flags and 64) != 0) {
                    intent.addFlags(64)
                }
            }
            val from = rawIntent.getStringExtra("from")
            if (from != null) {
                intent.putExtra("from", from)
            }
        }
        splashActivity.startActivity(intent)
        // Posting the finish to the main looper makes it run on the main thread after this block
        // returns, after the new activity has been started.
        Handler(Looper.getMainLooper()).post { splashActivity.finish() }
    }
}
