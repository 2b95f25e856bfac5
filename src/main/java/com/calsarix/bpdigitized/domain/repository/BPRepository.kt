/*
 * Declares storage access for BP readings: a Flow of reading lists, one-shot fetches including a
 * nullable latest reading, insertion returning a Long, tag updates and deletion by id.
 */
package com.calsarix.bpdigitized.domain.repository

import com.calsarix.bpdigitized.domain.model.BPReading
import com.calsarix.bpdigitized.domain.model.BpTag
import kotlinx.coroutines.flow.Flow

interface BPRepository {
    fun observeAll(): Flow<List<BPReading>>
    suspend fun getAll(): List<BPReading>
    suspend fun insert(reading: BPReading): Long
    suspend fun updateTags(id: Long, tags: List<BpTag>)
    suspend fun delete(id: Long)
    suspend fun getLatest(): BPReading?
}
