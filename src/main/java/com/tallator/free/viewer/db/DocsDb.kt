/*
 * Declares the Room database holding the document table at schema version 1, with a volatile slot
 * for the shared instance that DocRepository fills.
 */
package com.tallator.free.viewer.db

import androidx.room.Database
import androidx.room.RoomDatabase
import app.docs.DocDao
import com.tallator.free.viewer.db.data.DocEntity

@Database(entities = [DocEntity::class], version = 1, exportSchema = false)
abstract class DocsDb : RoomDatabase() {

    abstract fun docDao(): DocDao

    companion object {
        @Volatile
        var instance: DocsDb? = null
    }
}
