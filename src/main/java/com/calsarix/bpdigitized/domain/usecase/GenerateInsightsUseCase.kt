package com.calsarix.bpdigitized.domain.usecase

import com.calsarix.bpdigitized.domain.model.BPCategory
import com.calsarix.bpdigitized.domain.model.BPReading
import com.calsarix.bpdigitized.domain.model.BpTag
import com.calsarix.bpdigitized.domain.model.Insight
import com.calsarix.bpdigitized.domain.model.InsightKind
import com.calsarix.bpdigitized.domain.model.InsightTone
import java.util.Calendar
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Produces rule-based insights from the user's readings.
 *
 * Each insight builder has a gate (`null` return when the minimum sample
 * isn't met) and otherwise yields an [Insight] with an [InsightKind], an
 * [InsightTone], string arguments and a priority.
 */
class GenerateInsightsUseCase @Inject constructor() {

    /**
     * [all] is *all* readings the user has (not just the last 30 days) —
     * the streak uses it. The other insights use only the readings of the
     * last 30 days. Returns nothing when there are fewer than 5 readings.
     */
    operator fun invoke(all: List<BPReading>): List<Insight> {
        // Below five readings overall no insight is produced, not even the streak, though the
        // streak reads the full history.
        if (all.size < MIN_TOTAL) return emptyList()

        // The cutoff is a rolling window of exactly 30 × 24 hours back from now, not calendar
        // days, so the window moves with every call.
        val cutoff = System.currentTimeMillis() - 30L * MS_PER_DAY
        val recent = all.filter { it.timestamp >= cutoff }

        // The order of the builders here does not decide display order; the final sort by priority
        // does. Equal priorities keep this insertion order.
        return buildList {
            morningVsEvening(recent)?.let { add(it) }
            trend30d(recent)?.let { add(it) }
            timeInRange(recent)?.let { add(it) }
            streak(all)?.let { add(it) }
            weekdayVsWeekend(recent)?.let { add(it) }
            // tagCorrelations may yield zero or one insight; unpack into the list.
            addAll(tagCorrelations(recent))
        }
            .sortedByDescending { it.priority }
    }

    // ─── Individual insight builders ──────────────────────────────────────

    /**
     * "Your morning BPs (before noon) are on average [d] mmHg higher than your
     * evening BPs." Gate: ≥ 5 readings on each side and ≥ 3 mmHg delta.
     */
    private fun morningVsEvening(readings: List<BPReading>): Insight? {
        // Hours come from the device's default time zone, so a reading at 11:59 local counts as
        // morning and one at 12:00 counts as evening.
        val mornings = readings.filter { it.timestamp.hourOf() < 12 }
        val evenings = readings.filter { it.timestamp.hourOf() >= 12 }
        if (mornings.size < MIN_SIDE || evenings.size < MIN_SIDE) return null
        val mornAvgSys  = mornings.map { it.systolic  }.average()
        val evenAvgSys  = evenings.map { it.systolic  }.average()
        val mornAvgDia  = mornings.map { it.diastolic }.average()
        val evenAvgDia  = evenings.map { it.diastolic }.average()
        val sysDelta    = mornAvgSys - evenAvgSys
        // The gate uses the systolic delta only. The diastolic delta is reported alongside even
        // when it is below 3 mmHg or points the other way.
        if (abs(sysDelta) < MIN_DELTA) return null
        val sysStr = abs(sysDelta).roundToInt().toString()
        val diaStr = abs(mornAvgDia - evenAvgDia).roundToInt().toString()
        // A delta of exactly zero cannot reach here, because it fails the 3 mmHg gate.
        return if (sysDelta > 0) {
            Insight(
                kind       = InsightKind.MORNING_HIGHER,
                tone       = InsightTone.NEUTRAL,
                args       = listOf(sysStr, diaStr),
                priority   = 50,
            )
        } else {
            Insight(
                kind       = InsightKind.EVENING_HIGHER,
                tone       = InsightTone.NEUTRAL,
                args       = listOf(sysStr, diaStr),
                priority   = 50,
            )
        }
    }

    /**
     * 30-day linear trend, normalised to "mmHg per 30 days".
     *   |total Δ| < 4 → treated as noise, no insight
     *   total Δ < 0   → BPS down, positive
     *   total Δ ≥ 0   → up, watch
     */
    private fun trend30d(readings: List<BPReading>): Insight? {
        if (readings.size < MIN_TREND) return null
        val sorted = readings.sortedBy { it.timestamp }
        val start  = sorted.first().timestamp
        // X is fractional days since the oldest reading, so the slope is mmHg per day. For
        // example, a reading 36 hours after the first gives x = 1.5.
        val xsDays = sorted.map { (it.timestamp - start).toDouble() / MS_PER_DAY }
        val ysSys  = sorted.map { it.systolic.toDouble() }
        // The regression yields null when every reading shares one timestamp, because the x values
        // then have zero variance.
        val slope  = linregress(xsDays, ysSys) ?: return null
        // A slope of 0.2 mmHg/day gives a total of 6.0, which reports "6". A slope of 0.1 gives
        // 3.0, which is under the 4 mmHg gate and is dropped.
        val totalDelta = slope * 30.0
        if (abs(totalDelta) < MIN_TREND_DELTA) return null
        val mag = abs(totalDelta).roundToInt().toString()
        return if (totalDelta < 0) {
            Insight(InsightKind.TREND_DOWN, InsightTone.POSITIVE, listOf(mag), 85)
        } else {
            Insight(InsightKind.TREND_UP,   InsightTone.WATCH,    listOf(mag), 80)
        }
    }

    /** % of readings categorised NORMAL. */
    private fun timeInRange(readings: List<BPReading>): Insight? {
        if (readings.size < MIN_RANGE) return null
        val inRange = readings.count { it.category == BPCategory.NORMAL }
        // Integer division truncates, so 5 NORMAL readings out of 7 gives 71, not 71.4 or 72.
        val pct     = (inRange * 100) / readings.size
        val tone = when {
            pct >= 80 -> InsightTone.POSITIVE
            pct >= 60 -> InsightTone.NEUTRAL
            else      -> InsightTone.WATCH
        }
        return Insight(
            kind     = InsightKind.TIME_IN_RANGE,
            tone     = tone,
            args     = listOf(pct.toString()),
            priority = 65,
        )
    }

    /** "Normal streak: [n] most recent BPs in a row categorised NORMAL." */
    private fun streak(all: List<BPReading>): Insight? {
        // Sorting newest first makes the streak count back from the latest reading. The first
        // non-NORMAL reading ends it.
        val streakLen = all.sortedByDescending { it.timestamp }
            .takeWhile { it.category == BPCategory.NORMAL }
            .size
        if (streakLen < MIN_STREAK) return null
        return Insight(
            kind     = InsightKind.STREAK,
            tone     = InsightTone.POSITIVE,
            args     = listOf(streakLen.toString()),
            priority = 90,
        )
    }

    /**
     * "Weekend BPs are [d] mmHg higher than weekday BPs." or inverse.
     * Gate: ≥ 5 readings on each side.
     */
    private fun weekdayVsWeekend(readings: List<BPReading>): Insight? {
        val weekday = readings.filter { !it.timestamp.isWeekend() }
        val weekend = readings.filter {  it.timestamp.isWeekend() }
        // Both sides need at least 5 readings, so a 30-day window with fewer than 5 weekend
        // readings never yields this insight.
        if (weekday.size < MIN_SIDE || weekend.size < MIN_SIDE) return null
        val weekdayAvg = weekday.map { it.systolic }.average()
        val weekendAvg = weekend.map { it.systolic }.average()
        val delta      = weekendAvg - weekdayAvg
        if (abs(delta) < MIN_DELTA) return null
        val str = abs(delta).roundToInt().toString()
        return if (delta > 0) {
            Insight(InsightKind.WEEKEND_HIGHER, InsightTone.NEUTRAL, listOf(str), 40)
        } else {
            Insight(InsightKind.WEEKDAY_HIGHER, InsightTone.NEUTRAL, listOf(str), 40)
        }
    }

    /**
     * For each tag with ≥ 5 observations, compare the tagged-reading mean
     * systolic to the overall mean. Of the tags deviating by ≥ 5 mmHg,
     * report the single one whose insight has the highest priority.
     */
    private fun tagCorrelations(readings: List<BPReading>): List<Insight> {
        // This guard avoids averaging an empty list, which would give NaN for the overall mean.
        if (readings.isEmpty()) return emptyList()
        val overallMean = readings.map { it.systolic }.average()
        // Pick the candidate with the highest priority; the first one wins ties.
        val candidates = BpTag.entries.mapNotNull { tag ->
            val tagged = readings.filter { tag in it.tags }
            if (tagged.size < MIN_TAG) return@mapNotNull null
            val tagMean = tagged.map { it.systolic }.average()
            // The overall mean includes the tagged readings themselves, so a tag present on most
            // readings shows only a small deviation.
            val delta   = tagMean - overallMean
            if (abs(delta) < MIN_TAG_DELTA) return@mapNotNull null
            val mag = abs(delta).roundToInt().toString()
            if (delta > 0) {
                Insight(InsightKind.TAG_HIGHER, InsightTone.WATCH,
                    listOf(tag.name, mag), 75)
            } else {
                Insight(InsightKind.TAG_LOWER,  InsightTone.POSITIVE,
                    listOf(tag.name, mag), 70)
            }
        }
        // TAG_HIGHER (75) always beats TAG_LOWER (70). Among equal priorities, maxByOrNull keeps
        // the first in BpTag.entries order.
        return listOfNotNull(candidates.maxByOrNull { it.priority })
    }

    // ─── Helpers ──────────────────────────────────────────────────────────

    private fun linregress(xs: List<Double>, ys: List<Double>): Double? {
        // With fewer than two points, or zero x variance, no slope is defined, so null is
        // returned.
        if (xs.size < 2) return null
        val xm = xs.average(); val ym = ys.average()
        val denom = xs.sumOf { (it - xm) * (it - xm) }
        if (denom == 0.0) return null
        val numer = xs.indices.sumOf { (xs[it] - xm) * (ys[it] - ym) }
        return numer / denom
    }

    private fun Long.hourOf(): Int =
        Calendar.getInstance().also { it.timeInMillis = this }.get(Calendar.HOUR_OF_DAY)

    private fun Long.isWeekend(): Boolean {
        // A new Calendar is built per call in the default zone and locale; weekend means Saturday
        // or Sunday in local time.
        val cal = Calendar.getInstance().also { it.timeInMillis = this }
        val dow = cal.get(Calendar.DAY_OF_WEEK)
        return dow == Calendar.SATURDAY || dow == Calendar.SUNDAY
    }

    companion object {
        private const val MIN_TOTAL = 5
        private const val MIN_SIDE  = 5
        private const val MIN_TREND = 7
        private const val MIN_RANGE = 7
        private const val MIN_STREAK = 3
        private const val MIN_DELTA = 3.0
        private const val MIN_TREND_DELTA = 4.0
        private const val MIN_TAG   = 5
        private const val MIN_TAG_DELTA = 5.0
        /**
         * This is 86 400 000 ms. It is a Long so that 30 × MS_PER_DAY does not overflow Int.
         */
        private const val MS_PER_DAY = 24L * 60L * 60L * 1000L
    }
}
