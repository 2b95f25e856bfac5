package com.calsarix.bpdigitized.presentation.profile

import com.calsarix.bpdigitized.R
import kotlin.math.roundToInt

/** Units the profile shows weight and height in; values are always stored metric. */
enum class UnitSystem(val labelRes: Int) {
    /**
     * For IMPERIAL, 180 cm is 70.87 inches, which rounds to 71 and shows as 5 ft 11. 70 kg shows
     * as about 154.3 lb.
     */
    METRIC(R.string.unit_metric),
    IMPERIAL(R.string.unit_imperial),
}

/** [kg] in pounds. */
internal fun poundsOf(kg: Float): Float = kg * 2.20462f

/** [cm] as whole feet and the inches left over, rounded to the inch. */
internal fun feetAndInchesOf(cm: Float): Pair<Int, Int> = (cm / 2.54f).roundToInt().let { it / 12 to it % 12 }
