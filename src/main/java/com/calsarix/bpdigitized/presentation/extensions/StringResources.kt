/*
 * Maps domain and dashboard enums to Android string resource ids that callers resolve into display
 * text. Every mapping function is an exhaustive when over its enum with no else branch, so adding
 * a constant fails compilation until it gets a resource. The functions hold no state. Only
 * badgeLabelRes and selectableBpTags read Features.CLINICAL, and they read it on each call, so
 * their results follow the flag's current value.
 */
package com.calsarix.bpdigitized.presentation.extensions

import com.calsarix.bpdigitized.Features
import com.calsarix.bpdigitized.R
import com.calsarix.bpdigitized.domain.model.ActivityLevel
import com.calsarix.bpdigitized.domain.model.BPCategory
import com.calsarix.bpdigitized.domain.model.BiologicalSex
import com.calsarix.bpdigitized.domain.model.BmiCategory
import com.calsarix.bpdigitized.domain.model.BpTag
import com.calsarix.bpdigitized.domain.model.CardiovascularRisk
import com.calsarix.bpdigitized.domain.model.HealthNote
import com.calsarix.bpdigitized.domain.model.InsightKind
import com.calsarix.bpdigitized.presentation.dashboard.ChartRange
import com.calsarix.bpdigitized.presentation.dashboard.ExportType

/**
 * One label per constant; PREFER_NOT_TO_SAY gets its own resource rather than being treated as
 * missing.
 */
fun BiologicalSex.labelRes(): Int = when (this) {
    BiologicalSex.MALE -> R.string.sex_male
    BiologicalSex.FEMALE -> R.string.sex_female
    BiologicalSex.PREFER_NOT_TO_SAY -> R.string.sex_prefer_not_to_say
}

fun ActivityLevel.labelRes(): Int = when (this) {
    ActivityLevel.SEDENTARY -> R.string.activity_sedentary
    ActivityLevel.LIGHTLY_ACTIVE -> R.string.activity_lightly_active
    ActivityLevel.MODERATELY_ACTIVE -> R.string.activity_moderately_active
    ActivityLevel.VERY_ACTIVE -> R.string.activity_very_active
}

/**
 * A second, separate resource per level, so a screen can show both labelRes and descriptionRes
 * from the same constant.
 */
fun ActivityLevel.descriptionRes(): Int = when (this) {
    ActivityLevel.SEDENTARY -> R.string.activity_desc_sedentary
    ActivityLevel.LIGHTLY_ACTIVE -> R.string.activity_desc_lightly_active
    ActivityLevel.MODERATELY_ACTIVE -> R.string.activity_desc_moderately_active
    ActivityLevel.VERY_ACTIVE -> R.string.activity_desc_very_active
}

fun BmiCategory.labelRes(): Int = when (this) {
    BmiCategory.UNDERWEIGHT -> R.string.bmi_underweight
    BmiCategory.NORMAL -> R.string.bmi_normal
    BmiCategory.OVERWEIGHT -> R.string.bmi_overweight
    BmiCategory.OBESE -> R.string.bmi_obese
}

/**
 * One resource per note and nothing more; which notes appear, and in what order, is decided by
 * whoever builds the HealthNote values.
 */
fun HealthNote.stringRes(): Int = when (this) {
    HealthNote.DISCLAIMER -> R.string.risk_note_disclaimer
    HealthNote.BP_CRISIS -> R.string.risk_note_bp_crisis
    HealthNote.BP_STAGE2 -> R.string.risk_note_bp_stage2
    HealthNote.BP_STAGE1 -> R.string.risk_note_bp_stage1
    HealthNote.BP_ELEVATED -> R.string.risk_note_bp_elevated
    HealthNote.SMOKER -> R.string.risk_note_smoker
    HealthNote.DIABETES -> R.string.risk_note_diabetes
    HealthNote.BMI_ELEVATED -> R.string.risk_note_bmi_elevated
    HealthNote.BMI_UNDERWEIGHT -> R.string.risk_note_bmi_underweight
    HealthNote.SEDENTARY -> R.string.risk_note_sedentary
    HealthNote.OLDER_ADULT -> R.string.risk_note_older_adult
}

/**
 * Four risk levels map one-to-one to four resources.
 */
fun CardiovascularRisk.labelRes(): Int = when (this) {
    CardiovascularRisk.LOW -> R.string.cv_risk_low
    CardiovascularRisk.MODERATE -> R.string.cv_risk_moderate
    CardiovascularRisk.HIGH -> R.string.cv_risk_high
    CardiovascularRisk.VERY_HIGH -> R.string.cv_risk_very_high
}

/** Compact BP-reading badge label: clinical wording when [Features.CLINICAL], zone wording otherwise. */
fun BPCategory.badgeLabelRes(): Int = if (Features.CLINICAL) when (this) {
    // Clinical wording: the category names are used directly, for example STAGE_1 gives
    // bp_category_stage1.
    BPCategory.NORMAL -> R.string.bp_category_normal
    BPCategory.ELEVATED -> R.string.bp_category_elevated
    BPCategory.STAGE_1 -> R.string.bp_category_stage1
    BPCategory.STAGE_2 -> R.string.bp_category_stage2
    BPCategory.HYPERTENSIVE_CRISIS -> R.string.bp_category_crisis
} else when (this) {
    // Zone wording for the same categories: STAGE_1 gives bp_zone_high and NORMAL gives
    // bp_zone_optimal, so the badge id for one reading changes when the flag changes.
    BPCategory.NORMAL -> R.string.bp_zone_optimal
    BPCategory.ELEVATED -> R.string.bp_zone_elevated
    BPCategory.STAGE_1 -> R.string.bp_zone_high
    BPCategory.STAGE_2 -> R.string.bp_zone_very_high
    BPCategory.HYPERTENSIVE_CRISIS -> R.string.bp_zone_extreme
}

/**
 * Unlike badgeLabelRes, this ignores Features.CLINICAL, so it returns the same id in both modes.
 */
fun BPCategory.displayLabelRes(): Int = when (this) {
    BPCategory.NORMAL -> R.string.bp_display_normal
    BPCategory.ELEVATED -> R.string.bp_display_elevated
    BPCategory.STAGE_1 -> R.string.bp_display_stage1
    BPCategory.STAGE_2 -> R.string.bp_display_stage2
    BPCategory.HYPERTENSIVE_CRISIS -> R.string.bp_display_crisis
}

/**
 * ALL has its own label, separate from the three fixed day ranges.
 */
fun ChartRange.labelRes(): Int = when (this) {
    ChartRange.SEVEN_DAYS -> R.string.chart_range_7d
    ChartRange.THIRTY_DAYS -> R.string.chart_range_30d
    ChartRange.NINETY_DAYS -> R.string.chart_range_90d
    ChartRange.ALL -> R.string.chart_range_all
}

fun ExportType.labelRes(): Int = when (this) {
    ExportType.JSON -> R.string.export_type_json
    ExportType.CSV -> R.string.export_type_csv
    ExportType.PDF -> R.string.export_type_pdf
}

/**
 * Each kind has its own template, so paired opposites such as MORNING_HIGHER and EVENING_HIGHER,
 * or TAG_HIGHER and TAG_LOWER, never share a resource.
 */
fun InsightKind.templateRes(): Int = when (this) {
    InsightKind.MORNING_HIGHER -> R.string.insight_morning_higher
    InsightKind.EVENING_HIGHER -> R.string.insight_evening_higher
    InsightKind.TREND_DOWN -> R.string.insight_trend_down
    InsightKind.TREND_UP -> R.string.insight_trend_up
    InsightKind.TIME_IN_RANGE -> R.string.insight_time_in_range
    InsightKind.STREAK -> R.string.insight_streak
    InsightKind.TAG_HIGHER -> R.string.insight_tag_higher
    InsightKind.TAG_LOWER -> R.string.insight_tag_lower
    InsightKind.WEEKEND_HIGHER -> R.string.insight_weekend_higher
    InsightKind.WEEKDAY_HIGHER -> R.string.insight_weekday_higher
}

/**
 * Covers all ten tags, including the two medication tags that selectableBpTags can leave out, so
 * any BpTag value still resolves to a label.
 */
fun BpTag.labelRes(): Int = when (this) {
    BpTag.BEFORE_MEDICATION -> R.string.tag_before_medication
    BpTag.AFTER_MEDICATION -> R.string.tag_after_medication
    BpTag.CAFFEINE -> R.string.tag_caffeine
    BpTag.ALCOHOL -> R.string.tag_alcohol
    BpTag.SALTY_MEAL -> R.string.tag_salty_meal
    BpTag.EXERCISE -> R.string.tag_exercise
    BpTag.STRESS -> R.string.tag_stress
    BpTag.POOR_SLEEP -> R.string.tag_poor_sleep
    BpTag.RESTING -> R.string.tag_resting
    BpTag.ON_WAKING -> R.string.tag_on_waking
}

/** The selectable tags; the medication tags are only offered when [Features.CLINICAL]. */
val selectableBpTags: List<BpTag> get() =
    if (Features.CLINICAL) BpTag.entries.toList()
    else BpTag.entries.filterNot {
        // filterNot keeps declaration order. With the flag off, the result holds the other eight
        // tags. Because this is a getter, the list is rebuilt on each access.
        it == BpTag.BEFORE_MEDICATION || it == BpTag.AFTER_MEDICATION
    }
