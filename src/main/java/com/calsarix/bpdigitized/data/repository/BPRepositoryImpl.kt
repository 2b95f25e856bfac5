package com.calsarix.bpdigitized.data.repository

import com.calsarix.bpdigitized.data.local.BPReadingDao
import com.calsarix.bpdigitized.data.local.toDomain
import com.calsarix.bpdigitized.data.local.toEntity
import com.calsarix.bpdigitized.domain.model.BPReading
import com.calsarix.bpdigitized.domain.model.BpTag
import com.calsarix.bpdigitized.domain.repository.BPRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class BPRepositoryImpl
@Inject
constructor(
    private val dao: BPReadingDao,
) : BPRepository {

    // The mapping runs on each list the DAO emits, so observers get a fresh domain list on every
    // emission.
    override fun observeAll(): Flow<List<BPReading>> =
        dao.observeAll().map { list -> list.map { it.toDomain() } }

    override suspend fun getAll(): List<BPReading> = dao.getAll().map { it.toDomain() }

    override suspend fun getLatest(): BPReading? = dao.getLatest()?.toDomain()

    override suspend fun insert(reading: BPReading): Long = dao.insert(reading.toEntity())

    override suspend fun delete(id: Long) = dao.delete(id)

    // Tags are stored as one string of their enum names joined by commas, in list order.
    override suspend fun updateTags(id: Long, tags: List<BpTag>) =
        dao.updateTags(id, tags.joinToString(",") { it.name })
}
