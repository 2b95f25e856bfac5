package com.calsarix.bpdigitized.presentation.dashboard

/** Time range for the charts; [days] is null for all readings. */
enum class ChartRange(val days: Int?, val label: String) {
    SEVEN_DAYS(7, "7d"),
    THIRTY_DAYS(30, "30d"),
    NINETY_DAYS(90, "90d"),
    /**
     * A null days value means the readings are not limited to a time window.
     */
    ALL(null, "All"),
}
