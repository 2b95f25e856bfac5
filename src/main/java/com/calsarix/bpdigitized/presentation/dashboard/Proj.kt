/*
 * Pairs one reading with three float values and a Compose colour, all read-only.
 */
package com.calsarix.bpdigitized.presentation.dashboard

import androidx.compose.ui.graphics.Color
import com.calsarix.bpdigitized.domain.model.BPReading

class Proj(
    val reading: BPReading,
    val x: Float,
    val y: Float,
    val depth: Float,
    val color: Color
)
