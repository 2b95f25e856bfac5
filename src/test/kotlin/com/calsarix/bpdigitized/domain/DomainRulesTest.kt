/*
 * Runs the domain use cases as plain JVM tests: blood pressure zone thresholds, merging bursts of
 * readings into sessions, cardiovascular risk banding, and insight generation. One
 * `CalculateBPZoneUseCase` instance is shared. The `reading` helper uses it to categorize every
 * fixture, and the aggregator uses it to recategorize merged sessions, so fixture categories
 * always agree with the thresholds under test. Fixture times are built from the `minute` constant
 * and, for insights, from the current clock.
 */
package com.calsarix.bpdigitized.domain

import com.calsarix.bpdigitized.domain.model.ActivityLevel
import com.calsarix.bpdigitized.domain.model.BPCategory
import com.calsarix.bpdigitized.domain.model.BPReading
import com.calsarix.bpdigitized.domain.model.BiologicalSex
import com.calsarix.bpdigitized.domain.model.CardiovascularRisk
import com.calsarix.bpdigitized.domain.model.HealthNote
import com.calsarix.bpdigitized.domain.model.InsightKind
import com.calsarix.bpdigitized.domain.model.UserProfile
import com.calsarix.bpdigitized.domain.usecase.AggregateReadingsUseCase
import com.calsarix.bpdigitized.domain.usecase.CalculateBPZoneUseCase
import com.calsarix.bpdigitized.domain.usecase.CalculateHealthRiskUseCase
import com.calsarix.bpdigitized.domain.usecase.GenerateInsightsUseCase
import java.time.Year
import org.junit.Assert.assertEquals
import org.junit.Test

class DomainRulesTest {
    private val zone = CalculateBPZoneUseCase()
    /**
     * One minute in milliseconds.
     */
    private val minute = 60_000L

    /**
     * Each fixture's id equals its timestamp, so session ids can be checked as times.
     */
    private fun reading(time: Long, sys: Int, dia: Int, pulse: Int? = 70) =
        BPReading(id = time, timestamp = time, systolic = sys, diastolic = dia, pulse = pulse, category = zone(sys, dia))

    @Test
    fun categoriesFollowTheThresholds() {
        // These are boundary pairs. 119/79 is `NORMAL` and 120/79 is `ELEVATED`. 125/80 and 130/70
        // reach `STAGE_1` through diastolic or systolic alone. 135/95 and 140/60 reach `STAGE_2`
        // through either value, and 181/100 and 150/121 reach crisis through either value.
        val cases = mapOf(
            (119 to 79) to BPCategory.NORMAL, (120 to 79) to BPCategory.ELEVATED, (125 to 80) to BPCategory.STAGE_1,
            (130 to 70) to BPCategory.STAGE_1, (135 to 95) to BPCategory.STAGE_2, (140 to 60) to BPCategory.STAGE_2,
            (181 to 100) to BPCategory.HYPERTENSIVE_CRISIS, (150 to 121) to BPCategory.HYPERTENSIVE_CRISIS,
        )
        // The pair is used as the assertion message, so a failure names the input that broke.
        cases.forEach { (bp, expected) -> assertEquals("$bp", expected, zone(bp.first, bp.second)) }
    }

    @Test
    fun burstsCollapseByGapAndSpan() {
        // The aggregator takes the zone use case so it can categorize each merged session from its
        // averaged values.
        val aggregate = AggregateReadingsUseCase(zone)
        // 0, 8, 16, 24, 32 minutes chain on the 10-minute gap but the session is cut at a 30-minute span;
        // a reading an hour later starts its own session.
        val readings = listOf(0L, 8, 16, 24, 32, 92).mapIndexed { i, m -> reading(m * minute, 120 + 2 * i, 78, if (i == 1) null else 70) }
        // The input is shuffled, so the aggregator has to sort by time itself.
        val sessions = aggregate(readings.shuffled())

        // Minutes 0 to 24 form one session that keeps the id of its earliest reading. Adding 32
        // would make the span exceed 30 minutes, so 32 starts a new session. 92 is more than 10
        // minutes after 32, so it stands alone.
        assertEquals(listOf(0L, 32 * minute, 92 * minute), sessions.map { it.id })
        // The first session averages (120+122+124+126)/4 = 123. The other two sessions hold single
        // readings of 128 and 130.
        assertEquals(listOf(123, 128, 130), sessions.map { it.systolic })
        // The missing pulse is skipped rather than counted, so the three pulses of 70 average to
        // 70.
        assertEquals(70, sessions.first().pulse)
        // The category comes from the averaged 123/78, which is `ELEVATED`.
        assertEquals(BPCategory.ELEVATED, sessions.first().category)
        // The session time of 12 minutes is both the mean of 0, 8, 16 and 24 and the centre of
        // that span.
        assertEquals(12 * minute, sessions.first().timestamp)
    }

    @Test
    fun riskIsBandedByCategoryAndRaisedByPoints() {
        val risk = CalculateHealthRiskUseCase()
        // The age is worked out from the current year, so the profile stays 76 whenever the test
        // runs.
        val older = UserProfile(birthYear = Year.now().value - 76, biologicalSex = BiologicalSex.MALE, isSmoker = true)
        val assessment = risk(BPCategory.STAGE_1, older)

        // `STAGE_1` alone gives `MODERATE`, as checked below; age, sex and smoking lift it to
        // `HIGH`.
        assertEquals(CardiovascularRisk.HIGH, assessment.cardiovascularRisk)
        // The disclaimer comes first, then the category note, then one note per profile factor.
        assertEquals(listOf(HealthNote.DISCLAIMER, HealthNote.BP_STAGE1, HealthNote.SMOKER, HealthNote.OLDER_ADULT), assessment.contextNotes)
        assertEquals(true, assessment.profileComplete)
        assertEquals(CardiovascularRisk.MODERATE, risk(BPCategory.STAGE_1, UserProfile()).cardiovascularRisk)
        assertEquals(CardiovascularRisk.VERY_HIGH, risk(BPCategory.HYPERTENSIVE_CRISIS, UserProfile()).cardiovascularRisk)
        // This profile's BMI is 110 / 1.7² ≈ 38.1, alongside diabetes, smoking and a sedentary
        // level.
        val sedentaryDiabetic = UserProfile(hasDiabetes = true, isSmoker = true, weightKg = 110f, heightCm = 170f,
            activityLevel = ActivityLevel.SEDENTARY, biologicalSex = BiologicalSex.MALE)
        // Even with all those factors, a `NORMAL` reading rises only to `MODERATE`.
        assertEquals(CardiovascularRisk.MODERATE, risk(BPCategory.NORMAL, sedentaryDiabetic).cardiovascularRisk)
        assertEquals(false, risk(BPCategory.NORMAL, UserProfile()).profileComplete)
    }

    @Test
    fun insightsNeedFiveReadingsAndReportANormalStreak() {
        val insights = GenerateInsightsUseCase()
        val now = System.currentTimeMillis()
        // Five normal readings, one, two, three, four and five hours before now.
        val normal = (1..5).map { reading(now - it * 60 * minute, 115, 75) }

        // With four readings the result is empty: no insight of any kind.
        assertEquals(emptyList<Any>(), insights(normal.take(4)))
        val streak = insights(normal).single { it.kind == InsightKind.STREAK }
        // The streak's argument is the count of normal readings, as text.
        assertEquals(listOf("5"), streak.args)
        // Adding a newer `STAGE_2` reading ahead of the five normal ones leaves no streak, so the
        // streak is counted from the newest reading.
        val broken = listOf(reading(now, 150, 95)) + normal
        assertEquals(null, insights(broken).firstOrNull { it.kind == InsightKind.STREAK })
    }
}
