package com.calsarix.bpdigitized.presentation.profile

import com.calsarix.bpdigitized.R

/** Units the profile shows weight and height in; values are always stored metric. */
enum class UnitSystem(val labelRes: Int) {
    METRIC(R.string.unit_metric),
    IMPERIAL(R.string.unit_imperial),
}
