package com.calsarix.bpdigitized.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface BPReadingDao {
    /** Newest first; emits again on every change to the table. */
    @Query("SELECT * FROM readings ORDER BY timestamp DESC")
    fun observeAll(): Flow<List<BPReadingEntity>>

    @Query("SELECT * FROM readings ORDER BY timestamp DESC")
    suspend fun getAll(): List<BPReadingEntity>

    @Query("SELECT * FROM readings ORDER BY timestamp DESC LIMIT 1")
    suspend fun getLatest(): BPReadingEntity?

    /** A non-zero id is kept, so an undone delete comes back under its own id. */
    @Insert
    suspend fun insert(entity: BPReadingEntity): Long

    @Query("DELETE FROM readings WHERE id = :id")
    suspend fun delete(id: Long)

    @Query("UPDATE readings SET tags = :tags WHERE id = :id")
    suspend fun updateTags(id: Long, tags: String)
}
