package com.tallator.free.viewer.db.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.docs2.DocType
import java.io.File

/**
 * One row of the docs table. The constructor follows the column order the DAO binds and reads.
 * bookmark and removed hold 0 or 1; the times are milliseconds, 0 when unset.
 */
@Entity(tableName = "docs")
data class DocEntity(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var name: String? = null,
    var path: String? = null,
    var size: Long = 0,
    var date: Long = 0,
    var updateTime: Long = 0,
    var type: String? = null,
    var uri: String? = null,
    var page: Int = 0,
    var recentTime: Long = 0,
    var readCount: Int = 0,
    var isLock: Boolean = false,
    var bookmark: Int = 0,
    var bookmarkTime: Long = 0,
    var removed: Int = 0,
    var removedTime: Long = 0,
    var fromPick: Boolean = false,
    var reserveText: String? = null,
    var reserveInt: Int = 0,
    var reserveLong: Long = 0
) {
    /** The stored type name as a DocType, null when it names none. */
    val docType: DocType?
        get() = type?.let { name -> DocType.entries.firstOrNull { it.name == name } }

    /** The same stored document: same id and path, whatever else changed since. */
    fun equalsByProp(o: DocEntity): Boolean = id == o.id && path == o.path

    companion object {
        /**
         * A new row (id 0) for a file on storage. flag 0 comes from the storage walk, 1 from a
         * directory the app put there itself (fromPick).
         */
        @JvmStatic
        fun fromFile(file: File, type: DocType, flag: Int): DocEntity {
            val time = file.lastModified()
            return DocEntity(
                name = file.nameWithoutExtension, path = file.absolutePath, size = file.length(),
                date = time, updateTime = time, type = type.name, fromPick = flag != 0
            )
        }
    }
}
