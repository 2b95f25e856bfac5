/*
 * Holds navigation route strings; validation builds a concrete query route that matches the
 * VALIDATION pattern.
 */
package com.calsarix.bpdigitized.presentation

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * Centralized navigation destinations.
 * Keeps route strings consistent across the app and avoids duplicating literals.
 */
object Routes {
    const val DASHBOARD = "dashboard"

    const val VALIDATION = "validation?sys={sys}&dia={dia}&pulse={pulse}&img={img}"

    fun validation(sys: Int?, dia: Int?, pulse: Int?, imgPath: String?): String {
        // URL-encoding keeps slashes and other reserved characters in the path from breaking the
        // query string.
        val encodedPath = imgPath?.let { URLEncoder.encode(it, StandardCharsets.UTF_8.name()) } ?: ""
        // Nulls become empty values: validation(120, 80, null, null) gives
        // validation?sys=120&dia=80&pulse=&img=.
        return "validation?sys=${sys ?: ""}&dia=${dia ?: ""}&pulse=${pulse ?: ""}&img=$encodedPath"
    }

    fun manualValidation(): String = validation(null, null, null, null)

    const val ONBOARDING = "onboarding"

    const val CAPTURE = "capture"

    const val REMINDERS = "reminders"

    const val PROFILE = "profile"

    const val HELP = "help"
}
