/*
 * Keeps one lazily created, process-wide list of Word to PDF conversions. convert appends a record
 * in the converting state and notifies listeners at once. It then converts and saves on the IO
 * dispatcher and notifies them again from finally when the job ends. Records are only appended, so
 * the index a listener receives keeps naming the same record.
 */
package convert

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdf.PdfSource
import wordconvert.WordConverter
import java.io.File

/**
 * The Word to PDF conversions of this run of the app. Each PDF is written into Documents; the
 * listeners hear of every change.
 */
class ConvertTaskManager private constructor() {
    val listeners: MutableList<ResultListener> = mutableListOf()
    val results: MutableList<ResultData> = mutableListOf()
    /**
     * SupervisorJob keeps one failed conversion from cancelling the others. Main puts the state
     * writes and the second notification on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun convert(context: Context, path: String): Job {
        val source = File(path)
        val data = ResultData(path, source.nameWithoutExtension)
        results.add(data)
        val index = results.lastIndex
        notifyChanged(index, data)
        val resolver = context.contentResolver
        return scope.launch {
            try {
                val uri = withContext(Dispatchers.IO) {
                    // use closes the converter's result whether the save returns or throws. The
                    // first element of the pair returned by saveToDocuments becomes the output
                    // Uri.
                    WordConverter.convert(context, source).use { PdfSource.saveToDocuments(resolver, data.name, it) {}.first }
                }
                data.outputUri = uri
                data.state = ResultData.STATE_DONE
            } catch (e: Throwable) {
                e.printStackTrace()
                data.state = ResultData.STATE_FAILED
                // A cancelled job is also marked failed, and the cancellation is then rethrown so
                // the coroutine still ends as cancelled.
                if (e is kotlinx.coroutines.CancellationException) throw e
            } finally {
                notifyChanged(index, data)
            }
        }
    }

    private fun notifyChanged(index: Int, data: ResultData) {
        // The loop runs over a copy, so a listener may add or remove listeners while it is being
        // notified.
        listeners.toList().forEach { it.onResultChanged(index, data) }
    }

    companion object {
        val instance: ConvertTaskManager by lazy { ConvertTaskManager() }
    }
}
