package com.calsarix.bpdigitized.presentation.dashboard

/** Whether the chart shows the trend or the scatter view. */
enum class ChartMode { TREND, SCATTER }
