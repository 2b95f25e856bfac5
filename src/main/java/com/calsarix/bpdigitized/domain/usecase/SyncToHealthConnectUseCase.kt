/*
 * Loads all stored readings from the repository and converts each one into a blood pressure
 * record, plus a heart rate record when it has a pulse. The record fields and client ids match the
 * single-reading push, so one reading yields the same ids on either path. All records go to Health
 * Connect in a single insert. There is no availability or permission check and no catch, so client
 * errors reach the caller.
 */
package com.calsarix.bpdigitized.domain.usecase

import android.content.Context
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.BloodPressureRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Pressure
import com.calsarix.bpdigitized.domain.repository.BPRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Instant
import java.time.ZoneId
import javax.inject.Inject

class SyncToHealthConnectUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val repository: BPRepository
) {
    /** Returns the number of readings synced. Does NOT request permissions. */
    suspend operator fun invoke(): Int {
        // The client is created before any status check, so the caller must already know Health
        // Connect is usable.
        val client = HealthConnectClient.getOrCreate(context)
        val readings = repository.getAll()
        val records = buildList<Record> {
            for (reading in readings) {
                val instant = Instant.ofEpochMilli(reading.timestamp)
                // The offset is computed per reading, because readings from different seasons can
                // fall on different sides of a daylight-saving change.
                val zoneOffset = ZoneId.systemDefault().rules.getOffset(instant)
                add(
                    BloodPressureRecord(
                        time = instant,
                        zoneOffset = zoneOffset,
                        systolic = Pressure.millimetersOfMercury(reading.systolic.toDouble()),
                        diastolic = Pressure.millimetersOfMercury(reading.diastolic.toDouble()),
                        metadata = Metadata.manualEntry(
                            clientRecordId = "bpdigitizer_bp_${reading.id}"
                        )
                    )
                )
                // Readings without a pulse add only the blood pressure record.
                reading.pulse?.let { pulse ->
                    add(
                        HeartRateRecord(
                            startTime = instant,
                            startZoneOffset = zoneOffset,
                            endTime = instant.plusSeconds(60),
                            endZoneOffset = zoneOffset,
                            samples = listOf(
                                HeartRateRecord.Sample(
                                    time = instant,
                                    beatsPerMinute = pulse.toLong()
                                )
                            ),
                            metadata = Metadata.manualEntry(
                                clientRecordId = "bpdigitizer_hr_${reading.id}"
                            )
                        )
                    )
                }
            }
        }
        // With no stored readings the insert call is skipped entirely.
        if (records.isNotEmpty()) {
            client.insertRecords(records)
        }
        // The count is of readings, not records: three readings, two with a pulse, insert five
        // records but return 3.
        return readings.size
    }
}
