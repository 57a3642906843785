/*
 * Gives document storage one lazily built Room database, plus helpers that write single document
 * records. The bookmark, removal and name/path updates write a copy of the entity. They change the
 * caller's object only when the DAO reports at least one updated row, so that object does not take
 * on values from a failed write.
 */
package com.tallator.free.viewer.db

import androidx.room.Room
import com.tallator.free.viewer.App
import com.tallator.free.viewer.db.data.DocEntity

object DocRepository {

  private val dbLazy = lazy {
    // Reuses an instance already stored on DocsDb; otherwise it builds one while holding the
    // DocsDb companion lock and stores it back there.
    DocsDb.instance ?: synchronized(DocsDb) {
      Room.databaseBuilder(
        App.getInstance(), DocsDb::class.java,
        "app_docs_data.db"
      ).fallbackToDestructiveMigration().build().also { DocsDb.instance = it }
    }
  }

  fun getDatabase(): DocsDb = dbLazy.value

  suspend fun insertDoc(doc: DocEntity) {
    val id = getDatabase().docDao().insert(doc)
    // The row id returned by insert is written onto the passed entity, so later updates can find
    // that row.
    doc.id = id
  }

  suspend fun updateBookmark(doc: DocEntity, bookmark: Boolean): Boolean {
    // Bookmarking stores flag 1 with the current epoch millis; unbookmarking stores flag 0 with
    // time 0.
    val time = if (bookmark) System.currentTimeMillis() else 0L
    val updateDoc = doc.copy(bookmark = if (bookmark) 1 else 0, bookmarkTime = time)
    val rows = getDatabase().docDao().update(updateDoc)
    return if (rows > 0) {
      doc.bookmarkTime = updateDoc.bookmarkTime
      doc.bookmark = updateDoc.bookmark
      true
    } else false
  }

  suspend fun updateRemoved(doc: DocEntity): Boolean {
    val time = System.currentTimeMillis()
    val updateDoc = doc.copy(removed = 1, removedTime = time)
    val rows = getDatabase().docDao().update(updateDoc)
    return if (rows > 0) {
      doc.removed = updateDoc.removed
      doc.removedTime = updateDoc.removedTime
      true
    } else false
  }

  suspend fun updateRecentTime(doc: DocEntity, bool: Boolean): Boolean {
    // The field is set before the write because this entity itself is passed to update; if no row
    // changes, it is reset to 0, not to its earlier value.
    doc.recentTime = if (bool) System.currentTimeMillis() else 0
    val rows = getDatabase().docDao().update(doc)
    if (rows == 0) {
      doc.recentTime = 0
      return false
    } else return true
  }

  suspend fun updatePage(id: Long, pageNumber: Int): Boolean {

    // An unknown id returns false with no write. The copy-back below changes only this fetched
    // object, not any entity the caller holds.
    val doc = getDatabase().docDao().findById(id) ?: return false
    val updateDoc = doc.copy(page = pageNumber)
    val rows = getDatabase().docDao().update(updateDoc)
    return if (rows > 0) {
      doc.page = updateDoc.page
      true
    } else false
  }

  suspend fun updateNameAndPath(doc: DocEntity, name: String, path: String): Boolean {

    val updateDoc = doc.copy(name = name, path = path)
    val rows = getDatabase().docDao().update(updateDoc)
    return if (rows > 0) {
      doc.name = updateDoc.name
      doc.path = updateDoc.path
      true
    } else false
  }

  suspend fun saveAll(list: List<DocEntity>) {
    getDatabase().docDao().insertAll(list)
  }

}
