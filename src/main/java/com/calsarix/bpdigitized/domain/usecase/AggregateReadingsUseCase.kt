package com.calsarix.bpdigitized.domain.usecase

import com.calsarix.bpdigitized.domain.model.BPReading
import javax.inject.Inject
import kotlin.math.roundToInt

/**
 * Pure-domain chart aggregation. Groups readings into burst sessions
 * via tumbling windows (a narrow [windowMillis] gate plus a [maxSpanMillis]
 * cap on the whole session) and collapses each session into one averaged
 * reading for the chart line. The raw readings themselves are never touched.
 */
class AggregateReadingsUseCase @Inject constructor(
    private val calculateZone: CalculateBPZoneUseCase,
) {
    /**
     * @param readings chronologically unsorted is fine; output is sorted ASC.
     * @param windowMillis max gap to the previous reading to stay in the session.
     * @param maxSpanMillis cap on the first-to-last elapsed span of a session,
     *   so a slowly-accreting run cannot grow unbounded.
     */
    operator fun invoke(
        readings: List<BPReading>,
        windowMillis: Long = DEFAULT_WINDOW_MILLIS,
        maxSpanMillis: Long = DEFAULT_MAX_SPAN_MILLIS,
    ): List<BPReading> {
        // Fewer than two readings cannot form a session, so the input is returned as is, unsorted.
        if (readings.size < 2) return readings

        val sessions = mutableListOf<List<BPReading>>()
        var current = mutableListOf<BPReading>()
        for (reading in readings.sortedBy { it.timestamp }) {
            val last = current.lastOrNull()
            val first = current.firstOrNull()
            // Both gates are measured against the open session: the gap to its last reading and
            // the span from its first. 0, 8, 16, 24, 32 minutes chain on gap but split at 32
            // because the span exceeds 30.
            if (last == null ||
                reading.timestamp - last.timestamp <= windowMillis &&
                reading.timestamp - first!!.timestamp <= maxSpanMillis
            ) {
                current.add(reading)
            } else {
                // current is never empty here, since the first reading always takes the add
                // branch.
                sessions.add(current)
                current = mutableListOf(reading)
            }
        }
        // Flushes the final session; the loop only closes a session when a later reading breaks
        // it.
        sessions.add(current)

        return sessions.map { session ->
            when {
                // A lone reading passes through untouched, keeping its own id and category.
                session.size <= 1 -> session.first()
                else -> aggregate(session)
            }
        }
    }

    private fun aggregate(session: List<BPReading>): BPReading {
        val avgSys = session.map { it.systolic }.average().roundToInt()
        val avgDia = session.map { it.diastolic }.average().roundToInt()
        val pulses = session.mapNotNull { it.pulse }
        val avgPulse = if (pulses.isEmpty()) null else pulses.average().roundToInt()
        // Integer division truncates: timestamps 1000 and 1001 average to 1000.
        val avgTs = session.sumOf { it.timestamp } / session.size.toLong()
        // Concatenate the non-blank notes so no detail is lost; identical
        // notes are de-duplicated.
        val notes = session.mapNotNull { it.notes?.takeIf { n -> n.isNotBlank() } }
            .distinct().joinToString(AGGREGATE_NOTE_SEPARATOR).takeIf { it.isNotBlank() }
        // Sorted so the merged tag list is stable regardless of which reading carried which tag.
        val tags = session.flatMap { it.tags }.distinct().sorted()
        return BPReading(
            id = session.first().id,
            timestamp = avgTs,
            systolic = avgSys,
            diastolic = avgDia,
            pulse = avgPulse,
            category = calculateZone(avgSys, avgDia),
            notes = notes,
            tags = tags,
        )
    }

    companion object {
        private const val AGGREGATE_NOTE_SEPARATOR = " • "

        /** 10 min max gap between consecutive readings of one session. */
        const val DEFAULT_WINDOW_MILLIS = 10L * 60_000L

        /** 30 min cap on the total first-to-last session span. */
        const val DEFAULT_MAX_SPAN_MILLIS = 30L * 60_000L
    }
}
