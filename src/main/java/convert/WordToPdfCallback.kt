package convert

import android.content.Intent
import com.tallator.free.viewer.ui.other.ConvertResultActivity
import com.tallator.free.viewer.ui.reader.PDFToolsActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

/**
 * Runs after the ad: converts the Word document behind the tools' progress sheet, which says so
 * when it takes long, then shows the conversions, or the error tip when it failed.
 */
class WordToPdfCallback(private val path: String?, private val activity: PDFToolsActivity) : () -> Unit {

    override fun invoke() {
        val source = path ?: return
        if (activity.isFinishing) return
        val model = activity.requireViewModel()
        val job: Job = ConvertTaskManager.instance.convert(activity.applicationContext, source)
        model.dialogState.value = true to job
        val slow = activity.lifecycleScope.launch {
            delay(SLOW_MS)
            model.dialogMessage.value = System.currentTimeMillis()
        }
        job.invokeOnCompletion {
            activity.runOnUiThread {
                slow.cancel()
                model.dialogState.value = false to null
                val result = ConvertTaskManager.instance.results.lastOrNull { it.sourcePath == source }
                if (result?.state == ResultData.STATE_DONE) {
                    activity.startActivity(Intent(activity, ConvertResultActivity::class.java))
                } else if (!job.isCancelled) {
                    model.tipState.value = true
                }
            }
        }
    }

    companion object {
        const val SLOW_MS = 8_000L
    }
}
