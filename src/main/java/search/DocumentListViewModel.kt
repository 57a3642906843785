package search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.docs2.DocType
import app.docs2.MediaFileScanner
import app.docs2.RemoveDocsAction
import app.eventbus.EventBus
import app.reader.home.HomeEvent
import app.viewmodel.AppViewModel
import com.tallator.free.viewer.db.DocRepository
import com.tallator.free.viewer.db.data.DocEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listitems.DocItem
import java.io.File

/**
 * The stored documents behind the home lists and the search screen.
 */
class DocumentListViewModel : AppViewModel() {
    /** The documents of the last loadByType. */
    val docList = MutableLiveData<List<DocEntity>>()

    /** Documents just deleted, to be taken out of the list shown. */
    val removedDocs = MutableLiveData<List<DocEntity>>()

    /** The matches of the last search. */
    val results = MutableLiveData<List<DocItem>>()

    /**
     * The documents of one type found on the device (MediaFileScanner's lists) under a filter: 1
     * all, newest first; 2 the opened ones, last opened first; 3 the favourites, last marked
     * first. Removed documents never show.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadByType(docType: DocType, mode: Int) {
        val docs = (MediaFileScanner.runSynchronized { ArrayList(MediaFileScanner.listForType(docType)) } as List<DocEntity>)
            .filter { it.removed == 0 }
        docList.postValue(
            when (mode) {
                2 -> docs.filter { it.recentTime > 0 }.sortedByDescending { it.recentTime }
                3 -> docs.filter { it.bookmark == 1 }.sortedByDescending { it.bookmarkTime }
                else -> docs.sortedByDescending { it.date }
            }
        )
    }

    /** Marks or unmarks a favourite. */
    fun select(document: DocEntity, isSelected: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            DocRepository.updateBookmark(document, isSelected)
        }
    }

    /** Records that the document was just opened, so it leads the Recent list. */
    suspend fun updateLastOpen(document: DocEntity, isInternal: Boolean) {
        if (DocRepository.updateRecentTime(document, isInternal)) {
            EventBus.get().post(HomeEvent(2))
        }
    }

    /** Deletes the files and marks the rows of those deleted removed; the list drops them through removedDocs. */
    fun remove(documents: List<DocEntity>) {
        viewModelScope.launch(Dispatchers.IO) {
            val removed = documents.filter { doc ->
                doc.path?.let { File(it).delete() } == true && DocRepository.updateRemoved(doc)
            }
            MediaFileScanner.runSynchronized(RemoveDocsAction(removed))
            removedDocs.postValue(removed)
        }
    }

    /** Renames the file and its row; false when the file could not be renamed. */
    suspend fun rename(document: DocEntity, target: File): Boolean {
        val source = File(document.path ?: return false)
        if (!source.renameTo(target)) return false
        return DocRepository.updateNameAndPath(document, target.nameWithoutExtension, target.absolutePath)
    }
}
