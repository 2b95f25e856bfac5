package com.calsarix.bpdigitized.domain.usecase

import android.util.Log
import javax.inject.Inject

private const val TAG = "BpOcr.Parse"

/**
 * Extracts the three vitals from raw OCR text.
 *
 * Two extraction modes, tried in order:
 *
 *  1. **Positional (preferred).** The first three two-or-three-digit
 *     tokens in range are taken as SYS / DIA / PUL, in that order.
 *
 *  2. **Magnitude heuristic (fallback).** If the positional pass finds
 *     fewer than two numbers, or its reading fails the SYS ≥ DIA
 *     sanity check, fall back to "assume the largest is systolic".
 */
class ParseOcrTextUseCase @Inject constructor() {

    operator fun invoke(ocrText: String): ParsedReading {
        Log.d(TAG, "─── invoke  text=\"${ocrText.take(80).replace('\n', '↵')}\"")

        // Only whole runs of two or three digits match, so a longer run such as a year is skipped
        // rather than split into chunks.
        val allNums = NUMBER_REGEX.findAll(ocrText)
            .map { it.value.toInt() }
            .filter { it in MIN_PLAUSIBLE..MAX_PLAUSIBLE }   // keep only plausible vital-sign values
            .toList()

        Log.d(TAG, "  numbers in range: $allNums")

        if (allNums.isEmpty()) {
            Log.d(TAG, "  → no usable numbers")
            return ParsedReading(null, null, null)
        }

        // Missing positions stay null. For example, the values [120, 80] give a pulse of null.
        val positional = ParsedReading(
            systolic  = allNums.getOrNull(0),
            diastolic = allNums.getOrNull(1),
            pulse     = allNums.getOrNull(2),
        )
        // Equal SYS and DIA pass this check. A single number fails here, because its diastolic is
        // null, and goes to the fallback.
        if (positional.systolic != null &&
            positional.diastolic != null &&
            positional.systolic >= positional.diastolic) {
            Log.d(TAG, "  ✓ positional: sys=${positional.systolic}  dia=${positional.diastolic}  pulse=${positional.pulse}")
            return positional
        }

        // In the fallback, a single number becomes the systolic value, with diastolic and pulse
        // left null.
        val sorted = allNums.sortedDescending()
        val fallback = ParsedReading(
            systolic  = sorted.getOrNull(0),
            diastolic = sorted.getOrNull(1),
            pulse     = sorted.getOrNull(2),
        )
        Log.d(TAG, "  ⚠ magnitude fallback: $sorted")
        return fallback
    }

    private companion object {
        const val MIN_PLAUSIBLE = 30
        const val MAX_PLAUSIBLE = 250
        val NUMBER_REGEX = Regex("(?<!\\d)\\d{2,3}(?!\\d)")
    }
}
