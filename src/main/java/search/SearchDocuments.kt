package search

import app.docs2.DocType
import app.docs2.MediaFileScanner
import com.tallator.free.viewer.db.data.DocEntity
import com.tallator.free.viewer.ui.search.DocSearchActivity
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import listitems.DocItem

/**
 * Searches the documents found on the device whose name contains the query, whatever the case,
 * and posts them to results; nothing is posted once the search screen is closing or the search
 * is cancelled.
 */
@Suppress("UNCHECKED_CAST")
suspend fun DocumentListViewModel.searchDocuments(query: String, activity: DocSearchActivity) {
    val docs = MediaFileScanner.runSynchronized {
        listOf(DocType.PDF, DocType.WORD, DocType.EXCEL, DocType.PPT).flatMap { MediaFileScanner.listForType(it) }
    } as List<DocEntity>
    val matches = docs.filter { it.removed == 0 && it.name?.contains(query, ignoreCase = true) == true }
        .sortedByDescending { it.date }
        .map { DocItem(it) }
    currentCoroutineContext().ensureActive()
    if (!activity.isFinishing) results.postValue(matches)
}
