/*
 * Room data access for the docs table. The inserts and update replace rows on conflict. getAll and
 * findByPath skip rows flagged removed, while findById, getAllRaw and countByType include them.
 */
package app.docs

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.tallator.free.viewer.db.data.DocEntity
import com.tallator.free.viewer.db.data.GroupCount

/**
 * The docs table. DocDaoImpl is its implementation, in the form Room generates.
 */
@Dao
interface DocDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(docs: List<DocEntity>)

    /**
     * Returns the row id Room assigns to the inserted row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(doc: DocEntity): Long

    @Delete
    suspend fun deleteAll(docs: List<DocEntity>)

    /**
     * Returns the number of rows updated.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(doc: DocEntity): Int

    @Query("SELECT * FROM docs WHERE id = :id")
    suspend fun findById(id: Long): DocEntity?

    @Query("SELECT * FROM docs WHERE removed == 0 AND path LIKE :path ORDER BY date DESC")
    suspend fun findByPath(path: String?): List<DocEntity>

    @Query("SELECT * FROM docs")
    suspend fun getAllRaw(): List<DocEntity>

    @Query("SELECT * FROM docs WHERE removed == 0 ORDER BY date DESC")
    suspend fun getAll(): List<DocEntity>

    @Query("SELECT type, COUNT(*) as count FROM docs GROUP BY type")
    suspend fun countByType(): List<GroupCount>

    /**
     * Picks the one document opened earliest at or before cutoffTime. Rows with recentTime 0
     * (never opened) and rows with page 0 are skipped. Returns null when no row qualifies.
     */
    @Query("SELECT * FROM docs WHERE recentTime > 0 AND recentTime <= :cutoffTime AND page > 0 ORDER BY recentTime LIMIT 1")
    suspend fun findLeastRecentBefore(cutoffTime: Long): DocEntity?
}
