/*
 * Enumerates the ten kinds of insight an Insight value can name.
 */
package com.calsarix.bpdigitized.domain.model

enum class InsightKind {
    MORNING_HIGHER,
    EVENING_HIGHER,
    TREND_DOWN,
    TREND_UP,
    TIME_IN_RANGE,
    STREAK,
    TAG_HIGHER,
    TAG_LOWER,
    WEEKEND_HIGHER,
    WEEKDAY_HIGHER
}
