package com.calsarix.bpdigitized.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.calsarix.bpdigitized.domain.model.BPCategory
import com.calsarix.bpdigitized.domain.model.BPReading
import com.calsarix.bpdigitized.domain.model.BpTag

/**
 * One stored reading. Tags are the comma-joined BpTag names; an empty string means no tags.
 */
@Entity(tableName = "readings")
data class BPReadingEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val timestamp: Long,
    val systolic: Int,
    val diastolic: Int,
    val pulse: Int?,
    val category: BPCategory,
    val notes: String?,
    @ColumnInfo(defaultValue = "") val tags: String = "",
)

fun BPReadingEntity.toDomain(): BPReading = BPReading(
    id = id,
    timestamp = timestamp,
    systolic = systolic,
    diastolic = diastolic,
    pulse = pulse,
    category = category,
    notes = notes,
    // Names that no longer match a tag are dropped rather than failing the whole row.
    tags = tags.split(',').filter { it.isNotEmpty() }
        .mapNotNull { name -> BpTag.entries.firstOrNull { it.name == name } },
)

fun BPReading.toEntity(): BPReadingEntity = BPReadingEntity(
    id = id,
    timestamp = timestamp,
    systolic = systolic,
    diastolic = diastolic,
    pulse = pulse,
    category = category,
    notes = notes,
    tags = tags.joinToString(",") { it.name },
)
