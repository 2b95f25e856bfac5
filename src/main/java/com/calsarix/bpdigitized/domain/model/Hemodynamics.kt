/*
 * Derives pulse pressure and mean arterial pressure from systolic and diastolic values, both as
 * plain functions and as BPReading properties.
 */
package com.calsarix.bpdigitized.domain.model

import kotlin.math.roundToInt

val BPReading.pulsePressure: Int
    get() = pulsePressure(systolic, diastolic)

val BPReading.meanArterialPressure: Int
    get() = meanArterialPressure(systolic, diastolic)

fun pulsePressure(systolic: Int, diastolic: Int): Int = systolic - diastolic

/**
 * For 120/80: (120 + 160) / 3 = 93.33, which rounds to 93.
 */
fun meanArterialPressure(systolic: Int, diastolic: Int): Int =
    ((systolic + 2.0 * diastolic) / 3.0).roundToInt()
