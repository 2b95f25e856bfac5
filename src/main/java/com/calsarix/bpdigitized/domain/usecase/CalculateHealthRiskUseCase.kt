/*
 * Turns a BP category and a user profile into a HealthAssessment. invoke computes a point score
 * from BP severity plus profile risk factors and maps the category and score to a cardiovascular
 * risk level. Separately, it builds context notes from the same inputs. It then packs these
 * results together with the profile's BMI, BMI category and completeness flag. The three steps
 * share no state, so their order does not change the result.
 */
package com.calsarix.bpdigitized.domain.usecase

import com.calsarix.bpdigitized.domain.model.ActivityLevel
import com.calsarix.bpdigitized.domain.model.BPCategory
import com.calsarix.bpdigitized.domain.model.BiologicalSex
import com.calsarix.bpdigitized.domain.model.BmiCategory
import com.calsarix.bpdigitized.domain.model.CardiovascularRisk
import com.calsarix.bpdigitized.domain.model.HealthAssessment
import com.calsarix.bpdigitized.domain.model.HealthNote
import com.calsarix.bpdigitized.domain.model.UserProfile
import javax.inject.Inject

class CalculateHealthRiskUseCase @Inject constructor() {

    operator fun invoke(category: BPCategory, profile: UserProfile): HealthAssessment {
        val points = riskPoints(category, profile)
        val risk = mapRisk(category, points)
        val notes = buildNotes(category, profile)
        return HealthAssessment(
            bpCategory = category,
            cardiovascularRisk = risk,
            bmi = profile.bmi,
            bmiCategory = profile.bmiCategory,
            contextNotes = notes,
            profileComplete = profile.isComplete,
        )
    }

    /**
     * Adds independent points: BP category 0–5, age 0–3, male 1, BMI 0–2, smoker 2, diabetes 2 and
     * sedentary 1, so the total runs from 0 to 16; a null age adds nothing.
     */
    private fun riskPoints(category: BPCategory, p: UserProfile): Int {
        var pts = 0
        pts += bpPoints(category)
        p.age?.let {
            pts += when {
                it >= 75 -> 3
                it >= 65 -> 2
                it >= 55 -> 1
                else     -> 0
            }
        }
        if (p.biologicalSex == BiologicalSex.MALE) pts += 1
        pts += when (p.bmiCategory) {
            BmiCategory.OBESE      -> 2
            BmiCategory.OVERWEIGHT -> 1
            else                   -> 0
        }
        if (p.isSmoker) pts += 2
        if (p.hasDiabetes) pts += 2
        if (p.activityLevel == ActivityLevel.SEDENTARY) pts += 1
        return pts
    }

    private fun bpPoints(c: BPCategory): Int = when (c) {
        BPCategory.HYPERTENSIVE_CRISIS -> 5
        BPCategory.STAGE_2             -> 3
        BPCategory.STAGE_1             -> 2
        BPCategory.ELEVATED            -> 1
        BPCategory.NORMAL              -> 0
    }

    /**
     * The first match wins, so the category sets a floor: a crisis is always VERY_HIGH, STAGE_2 is
     * at least HIGH, and STAGE_1 is at least MODERATE. For example, STAGE_2 (3) plus smoker (2)
     * and male (1) gives 6, which is VERY_HIGH. ELEVATED leaves LOW at 5 points, and NORMAL only
     * at 8.
     */
    private fun mapRisk(category: BPCategory, pts: Int): CardiovascularRisk = when {
        category == BPCategory.HYPERTENSIVE_CRISIS -> CardiovascularRisk.VERY_HIGH
        category == BPCategory.STAGE_2 && pts >= 6  -> CardiovascularRisk.VERY_HIGH
        category == BPCategory.STAGE_2              -> CardiovascularRisk.HIGH
        category == BPCategory.STAGE_1 && pts >= 7  -> CardiovascularRisk.HIGH
        category == BPCategory.STAGE_1              -> CardiovascularRisk.MODERATE
        category == BPCategory.ELEVATED && pts >= 5 -> CardiovascularRisk.MODERATE
        pts >= 8  -> CardiovascularRisk.MODERATE
        else      -> CardiovascularRisk.LOW
    }

    /**
     * The disclaimer is always first, followed by at most one BP note. OBESE and OVERWEIGHT share
     * one BMI note, and a null age counts as 0, so OLDER_ADULT is skipped.
     */
    private fun buildNotes(category: BPCategory, p: UserProfile): List<HealthNote> = buildList {
        add(HealthNote.DISCLAIMER)
        when (category) {
            BPCategory.HYPERTENSIVE_CRISIS -> add(HealthNote.BP_CRISIS)
            BPCategory.STAGE_2             -> add(HealthNote.BP_STAGE2)
            BPCategory.STAGE_1             -> add(HealthNote.BP_STAGE1)
            BPCategory.ELEVATED            -> add(HealthNote.BP_ELEVATED)
            BPCategory.NORMAL              -> {}
        }
        if (p.isSmoker) add(HealthNote.SMOKER)
        if (p.hasDiabetes) add(HealthNote.DIABETES)
        when (p.bmiCategory) {
            BmiCategory.OBESE      -> add(HealthNote.BMI_ELEVATED)
            BmiCategory.OVERWEIGHT -> add(HealthNote.BMI_ELEVATED)
            BmiCategory.UNDERWEIGHT -> add(HealthNote.BMI_UNDERWEIGHT)
            else -> {}
        }
        if (p.activityLevel == ActivityLevel.SEDENTARY) add(HealthNote.SEDENTARY)
        if ((p.age ?: 0) >= 65) add(HealthNote.OLDER_ADULT)
    }
}
