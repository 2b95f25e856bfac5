/*
 * Turns a single saved blood pressure reading into Health Connect records and inserts them in one
 * call. It is reached only after two gates: the SDK must report available, and both write
 * permissions must already be granted. The heart rate record exists only when the reading has a
 * pulse. Record ids are derived from the reading id, so each reading maps to fixed, type-specific
 * ids.
 */
package com.calsarix.bpdigitized.domain.usecase

import android.content.Context
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.BloodPressureRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Pressure
import com.calsarix.bpdigitized.domain.model.BPReading
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Instant
import java.time.ZoneId
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException

/**
 * Writes one reading to Health Connect as a blood pressure record, plus a heart rate record when a
 * pulse is present. It throws only to pass on cancellation: any other failure, including an
 * unavailable SDK or missing permission, ends the call silently.
 */
class PushReadingToHealthConnectUseCase @Inject constructor(
    @ApplicationContext private val context: Context
) {
    suspend operator fun invoke(reading: BPReading) {
        try {
            // Checking status first means getOrCreate is only reached on a device where Health
            // Connect reports available.
            if (HealthConnectClient.getSdkStatus(context) != HealthConnectClient.SDK_AVAILABLE) return
            val client = HealthConnectClient.getOrCreate(context)
            val granted = client.permissionController.getGrantedPermissions()
            // Both write permissions are required even for a reading with no pulse, so missing
            // heart rate access also blocks the blood pressure record.
            if (!granted.containsAll(REQUIRED_PERMISSIONS)) return

            val instant = Instant.ofEpochMilli(reading.timestamp)
            // The offset comes from the device's current zone rules at the reading's own instant,
            // so a daylight-saving shift is applied to that moment rather than to now.
            val zoneOffset = ZoneId.systemDefault().rules.getOffset(instant)

            // The blood pressure record is always first; the list holds one or two records.
            val records = buildList<Record> {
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
                // The pulse becomes a one-minute interval holding one sample at its start, e.g. a
                // timestamp of 1_000 ms gives an end of 61_000 ms.
                reading.pulse?.let { pulse ->
                    add(
                        HeartRateRecord(
                            startTime = instant,
                            startZoneOffset = zoneOffset,
                            endTime = instant.plusSeconds(60),
                            endZoneOffset = zoneOffset,
                            samples = listOf(HeartRateRecord.Sample(time = instant, beatsPerMinute = pulse.toLong())),
                            metadata = Metadata.manualEntry(
                                clientRecordId = "bpdigitizer_hr_${reading.id}"
                            )
                        )
                    )
                }
            }
            // One insert call carries both records for the reading.
            client.insertRecords(records)
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the general catch so the coroutine still stops
            // instead of silently returning.
            throw e
        } catch (_: Exception) {
            // Fire-and-forget — failures are ignored
        }
    }

    /**
     * These permissions are checked on every call and never requested here.
     */
    private companion object {
        val REQUIRED_PERMISSIONS = setOf(
            HealthPermission.getWritePermission(BloodPressureRecord::class),
            HealthPermission.getWritePermission(HeartRateRecord::class)
        )
    }
}
